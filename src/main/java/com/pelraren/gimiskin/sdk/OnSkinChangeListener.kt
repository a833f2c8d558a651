/*
 * Callback receiving the Resources and package name of an applied skin.
 */
package com.pelraren.gimiskin.sdk

import android.content.res.Resources

interface OnSkinChangeListener {
    fun onChange(resource : Resources , packageName : String)
}
