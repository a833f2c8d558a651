package com.pelraren.userbehavior.entity.hardwareio

/** One entry of the Bluetooth device list. */
class BlueToothDevice
