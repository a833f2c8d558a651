/*
 * Loads font files by weight and caches them by the requested key. The family name and directory
 * are read once from system properties through reflection, falling back to SourceHanSansCN in
 * /system/fonts/; a family name of "null" turns loading off. getCacheTypeface maps a key to a
 * weight file, loads it and stores it in cacheTypefaces, and the three getters build their keys
 * from the same path and name.
 */
package com.pelraren.gimiskin.sdk

import android.graphics.Typeface

object SkinTypefaceCache {
    private val cacheTypefaces = HashMap<String, Typeface>()

    private val mFontName: String

    private val mFontPath: String

    init {
        mFontName = getProp("persist.pelraren.gmui.font", "SourceHanSansCN") ?: "SourceHanSansCN"
        mFontPath = getProp("persist.pelraren.gmui.font.path", "/system/fonts/") ?: "/system/fonts/"
    }


    fun getCacheTypeface(url: String?): Typeface? {
        url ?: return null
        if (mFontName == "null") return null
        //从缓存中读取字体
        val cacheTypeface = cacheTypefaces[url]
        if (cacheTypeface != null) {
            return cacheTypeface
        }
        //按url中的字重关键字选择字体文件
        val mediumTypeFace: String = when {
            url.contains("Bold", true) -> "-Bold.ttf"
            url.contains("Medium", true) -> "-Medium.ttf"
            else -> "-Regular.ttf"
        }
        var fileName = "$mFontPath$mFontName"
        fileName += mediumTypeFace
        return try {
            //读取加载字体
            Typeface.createFromFile(fileName)?.apply {
                //加入缓存
                cacheTypefaces[url] = this
            }
        } catch (e: Exception) {
            // A file that fails to load yields null and is not cached, so the next call tries
            // again.
            null
        }
    }


    fun getBoldTypeFace(): Typeface? = getCacheTypeface("$mFontPath$mFontName" + "Bold.ttf")

    fun getMediumTypeFace(): Typeface? = getCacheTypeface("$mFontPath$mFontName" + "Medium.ttf")

    fun getRegularTypeFace(): Typeface? = getCacheTypeface("$mFontPath$mFontName" + "Regular.ttf")

    private fun getProp(key: String?, def: String? = null): String? {
        key ?: return def
        if (key.isEmpty()) return def
        try {
            val getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
            val o = getMethod.invoke(null, key, def)
            return if (o is String) {
                if (o.isEmpty()) def
                else o
            } else if (o != null) {
                (getMethod.invoke(null, key, def) as String).toString()
            } else def
        } catch (e: Throwable) {
            //ignore
        }
        return def
    }
}
