/*
 * Holds whether Bluetooth is on and how many devices are connected and paired, each as a plain
 * field with a getter and setter.
 */
package com.pelraren.userbehavior.entity.iot;

/**
 * Bluetooth state beside the trace and version fields inherited from BaseTraceIdEntity.
 */
public class IotBluetoothInfoEntity extends BaseTraceIdEntity {
    private boolean isEnabled;
    /**
     * Primitive fields read as false and 0 until set.
     */
    private int connectedDevices;
    private int pairedDevices;

    /**
     * Uses the is prefix, so with setEnabled bean conventions name the property enabled.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getConnectedDevices() {
        return connectedDevices;
    }

    public void setConnectedDevices(int connectedDevices) {
        this.connectedDevices = connectedDevices;
    }

    public int getPairedDevices() {
        return pairedDevices;
    }

    public void setPairedDevices(int pairedDevices) {
        this.pairedDevices = pairedDevices;
    }
}
