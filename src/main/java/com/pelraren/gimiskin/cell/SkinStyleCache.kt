/*
 * Caches text and border attributes read from style resources, keyed by style id, so repeated
 * reads skip TypedArray lookups. Because the object initializes on first access, its init
 * registers a skin-change listener at that point. That listener clears both maps, so the next read
 * picks up the new skin's values.
 */
package com.pelraren.gimiskin.cell

import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.StyleRes
import com.pelraren.gimiskin.sdk.OnSkinChangeListener
import com.pelraren.gimiskin.sdk.SkinEngine

/**
 * 皮肤样式缓存，减少重复读取样式属性的开销
 *
 */
object SkinStyleCache {


    /**
     * Holds the font weight (which may be null), text color and text size for each style id.
     */
    private val textStyleCache = hashMapOf<Int, Triple<String?, Int, Float>>()

    private val borderStyleCache = hashMapOf<Int, Pair<Float, Int>>()

    init {
        SkinEngine.setSkinChangeReceive(object : OnSkinChangeListener {
            override fun onChange(resources: Resources, packageName: String) {
                clearCache()
            }
        })
    }

    fun getTextStyleWithCache(@StyleRes styleId: Int): Triple<String?, Int, Float> {
        textStyleCache[styleId]?.let {
            return it
        }
        // On a miss, an absent color defaults to 0 and an absent size to 0f, and those defaults
        // are cached like real values.
        val typeArray = SkinEngine
            .getStyleTypedArray(styleId, R.styleable.SkinTextView)

        val weight =
            typeArray.getString(R.styleable.SkinTextView_gimi_font_weight)
        val color =
            typeArray.getColor(R.styleable.SkinTextView_android_textColor, 0)
        val size = typeArray
            .getDimension(R.styleable.SkinTextView_android_textSize, 0f)
        // The array is recycled only after every attribute has been read, because it cannot be
        // used after recycle.
        typeArray.recycle()

        textStyleCache[styleId] = Triple(weight, color, size)

        return Triple(weight, color, size)
    }

    fun getBorderStyleCache(@StyleRes styleId: Int): Pair<Float, Int> {
        borderStyleCache[styleId]?.let {
            return it
        }
        val array = SkinEngine
            .getStyleTypedArray(styleId, R.styleable.SKinContainer)
        // An absent border width defaults to 4f and an absent color to white.
        val stroke = array.getDimension(R.styleable.SKinContainer_container_border_width, 4f)
        val color =
            array.getColor(R.styleable.SKinContainer_container_border_color, Color.WHITE)
        array.recycle()
        borderStyleCache[styleId] = Pair(stroke, color)
        return Pair(stroke, color)
    }

    /**
     * 皮肤变化的时候，将缓存清掉
     *
     */
    fun clearCache() {
        textStyleCache.clear()
        borderStyleCache.clear()
    }

}
