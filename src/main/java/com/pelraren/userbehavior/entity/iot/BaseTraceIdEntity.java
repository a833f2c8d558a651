/*
 * Base class whose trace id, version code, version name and start time fields are inherited by
 * subclasses, as IotNetInfoEntity does.
 */
package com.pelraren.userbehavior.entity.iot;

public class BaseTraceIdEntity {
    /**
     * Fields are protected so subclasses can read them directly; the int and long fields read as 0
     * until set.
     */
    protected String traceId;
    protected int vcontrolVerCode;
    protected String vcontrolVerName;
    protected long vcontrolStartTime;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getVcontrolVerCode() {
        return vcontrolVerCode;
    }

    public void setVcontrolVerCode(int vcontrolVerCode) {
        this.vcontrolVerCode = vcontrolVerCode;
    }

    public String getVcontrolVerName() {
        return vcontrolVerName;
    }

    public void setVcontrolVerName(String vcontrolVerName) {
        this.vcontrolVerName = vcontrolVerName;
    }

    public long getVcontrolStartTime() {
        return vcontrolStartTime;
    }

    public void setVcontrolStartTime(long vcontrolStartTime) {
        this.vcontrolStartTime = vcontrolStartTime;
    }
}
