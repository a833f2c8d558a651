/*
 * Declares two operations: stopping the cast service and renaming the device.
 */
package com.pelraren.mmp.airplay.service;

public interface IApsAPI {
    void stopCastService();

    void changeDeviceName(String deviceName);
}
