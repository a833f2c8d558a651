/*
 * Holds one chassis temperature as an Int, null until set.
 */
package com.pelraren.userbehavior.entity.hardware

import androidx.annotation.Keep

/**
 * Description: 机箱温度
 */
@Keep
class Temp {
    var temp: Int? = null
}
