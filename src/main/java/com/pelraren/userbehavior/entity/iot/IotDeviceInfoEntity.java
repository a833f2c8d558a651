/*
 * Holds CPU usage, RAM usage and available RAM as plain fields, each with a getter and setter;
 * values never set read as zero.
 */
package com.pelraren.userbehavior.entity.iot;

/**
 * CPU and RAM use beside the trace and version fields inherited from BaseTraceIdEntity.
 */
public class IotDeviceInfoEntity extends BaseTraceIdEntity {
    private float cpuUsage;
    private float ramUsage;
    /**
     * A long, unlike the two float usage fields, so it holds a whole amount exactly.
     */
    private long availableRam;

    public float getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public float getRamUsage() {
        return ramUsage;
    }

    public void setRamUsage(float ramUsage) {
        this.ramUsage = ramUsage;
    }

    public long getAvailableRam() {
        return availableRam;
    }

    public void setAvailableRam(long availableRam) {
        this.availableRam = availableRam;
    }
}
