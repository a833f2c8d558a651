package com.pelraren.userbehavior.entity.hardware

/** An external audio device connected or removed, and its port. */
class AudioDevice(var action: String, var port: String)
