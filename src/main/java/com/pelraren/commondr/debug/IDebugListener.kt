package com.pelraren.commondr.debug

/**
 * Told about the SDK's debug switches.
 */
interface IDebugListener
