package com.pelraren.userbehavior.entity.hardwareio

/** One entry of the HDMI input list. */
class HDMI
