/*
 * Declares a class with no members, so instances hold no data.
 */
package com.pelraren.userbehavior.entity.setting

class GyroCalirate
