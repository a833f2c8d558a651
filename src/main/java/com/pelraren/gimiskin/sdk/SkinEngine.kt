/*
 * Loads an external skin APK's resources and resolves the app's resource ids against it by entry
 * name, falling back to the app's own resources. initEngine stores the application context,
 * registers a broadcast receiver and observes SkinChangeReceiver.skinChangeLiveData, so each
 * posted path reaches loadSkin; it then seeds that LiveData from a persisted system property.
 * loadSkin builds a Resources over the APK, keeps it in outResource with its package name in
 * outPkgName, and notifies listeners. The getters read that shared state, and most dereference
 * context with !!, so initEngine must run first.
 */
package com.pelraren.gimiskin.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.core.content.ContextCompat

import com.pelraren.common.ui.AutoUtils

import java.io.File
import java.io.InputStream

/**
 * 皮肤引擎
 */
@SuppressLint("StaticFieldLeak")
object SkinEngine {

    /**
     * Values returned by getCurrentSkinColor.
     */
    const val SKIN_WHITE = 0
    const val SKIN_BLACK = 1

    /**
     * Holds the application context rather than the caller's, so the singleton keeps no activity
     * alive; null until initEngine.
     */
    private var context: Context? = null
    /**
     * Plain ArrayList with no duplicate check, so a listener added twice is called twice per
     * notification.
     */
    private val skinChangeListenerList = ArrayList<OnSkinChangeListener>()
    /**
     * Set to each non-empty url passed to loadSkin before any check, so it still names a path
     * whose loading failed.
     */
    private var currentSkinUrl: String? = null
    /**
     * Skin Resources, a theme created from them, and the APK path; null means every getter answers
     * from app resources.
     */
    private var outResource: Triple<Resources, Resources.Theme, String>? = null
    /**
     * Package name under which getIdentifier looks up skin entries; clearSkinResource leaves it
     * unchanged.
     */
    private var outPkgName: String? = null

    fun initEngine(context: Context) {
        this.context = context.applicationContext
        SkinConfigEngine.initContext(context)
        this.context?.apply {
            // Exported: the system's theme app sends the skin change.
            ContextCompat.registerReceiver(this, SkinChangeReceiver(), IntentFilter("com.pelraren.theme.skinChange"), ContextCompat.RECEIVER_EXPORTED)
        }
        // observeForever has no lifecycle owner, so this observer lasts for the process, and every
        // value, including the one checkSkinProp sets, is passed to loadSkin.
        SkinChangeReceiver.skinChangeLiveData.observeForever {
            loadSkin(it)
        }
        checkSkinProp()
        AutoUtils.setSize(context, true, 1920, 1080)
    }

    fun getApplicationContext(): Context {
        // Throws NullPointerException if initEngine has not run.
        return context!!
    }


    /**
     * 读取持久化在系统属性中的全局主题地址，并同步到皮肤变化的 LiveData
     */
    private fun checkSkinProp() {
        // With an empty default, an unset or unreadable property comes back as "".
        val skinPath = getProp("persist.sys.pelraren.theme.url", "")
        // The built-in black skin path, with or without the leading slash, is not forwarded; any
        // other value is, and an empty one is then ignored by loadSkin.
        if (skinPath != null && "system/framework/pelraren-skin-black/pelraren-skin-black.apk" != skinPath && "/system/framework/pelraren-skin-black/pelraren-skin-black.apk" != skinPath) {
            Log.d("checkSkinProp", "checkSkinProp: $skinPath")
            // LiveData.setValue must run on the main thread, so initEngine has to be called there.
            SkinChangeReceiver.mutablekinChangeLiveData.value = skinPath

        }
    }

    fun getCurrentSkinColor(): Int {
        // Null or empty maps to black, so black is the default before any path arrives; otherwise
        // a case-insensitive "black" substring decides, e.g. ".../skin-black.apk" gives SKIN_BLACK
        // and ".../skin-blue.apk" gives SKIN_WHITE.
        return when (SkinChangeReceiver.skinChangeLiveData.value) {
            null -> {
                SKIN_BLACK
            }
            "" -> {
                SKIN_BLACK
            }
            else -> {
                if (SkinChangeReceiver.skinChangeLiveData.value?.contains("black", true) == true) {
                    SKIN_BLACK
                } else {
                    SKIN_WHITE
                }
            }
        }
    }

    private fun clearSkinResource() {
        outResource = null
    }


    fun setSkinChangeReceive(onSkinChangeListener: OnSkinChangeListener) {
        // A listener added after a skin loaded gets onChange at once with the skin resources; with
        // no skin loaded it waits for the next notification.
        skinChangeListenerList.add(onSkinChangeListener)
        outResource?.first?.apply {
            onSkinChangeListener.onChange(this, outPkgName ?: "")
        }
    }

    fun removeListener(onSkinChangeListener: OnSkinChangeListener) {
        skinChangeListenerList.remove(onSkinChangeListener)
    }

    private fun notifySkinChange(resource: Resources, pkgName: String) {
        // Listeners must not add or remove listeners inside onChange, since forEach over the live
        // ArrayList would throw ConcurrentModificationException.
        skinChangeListenerList.forEach {
            it.onChange(resource, pkgName)
        }
    }


    /**
     * Calls android.os.SystemProperties.get(String, String) by reflection and returns the property
     * when it is non-empty, otherwise defValue; a null or empty key, or any Throwable during
     * reflection, also yields defValue.
     */
    internal fun getProp(key: String?, defValue: String? = null): String? {
        var defValue = defValue

        // 判空
        if (key.isNullOrEmpty()) return defValue

        try {
            // 通过反射调用系统隐藏的方法
            @SuppressLint("PrivateApi") val clz =
                Class.forName("android.os.SystemProperties")

            //一共参数数量
            val getMethod = clz.getMethod(
                "get", *arrayOf(
                    String::class.java, String::class.java
                )
            )

            // 传递对应的参数 获取对应的值
            val value = getMethod.invoke(null, key, defValue)

            // An empty string counts as unset, so defValue is kept.
            if (value is String) {
                // 获取到String 类型可以直接使用
                if (value.isNotEmpty()) {
                    defValue = value
                }
            } else if (value != null) {
                // 获取到其他类型值，以toString 给到调用方
                defValue = (getMethod.invoke(null, key, defValue) as String).toString()
            }

        } catch (ignored: Throwable) {
        }
        return defValue
    }

    fun getCurrentSkinUrl(): String? {
        return currentSkinUrl
    }

    fun loadSkin(url: String) {
        // An empty url changes nothing: currentSkinUrl, outResource and listeners are left alone.
        if (url.isEmpty()) {
            return
        }

        if (currentSkinUrl == url) {
            if (url.isEmpty()) {
                return
            }
        }
        // A url equal to the current one still passes through here, so the skin is rebuilt and
        // listeners notified again.
        currentSkinUrl = url
        clearSkinResource()

        // The built-in black skin means the app's own resources, so listeners receive the app's
        // Resources and package name.
        if (url == "system/framework/pelraren-skin-black/pelraren-skin-black.apk" || url == "/system/framework/pelraren-skin-black/pelraren-skin-black.apk") {
            outResource = null
            notifySkinChange(context!!.resources, context!!.packageName)
            return
        }


        val file = File(url)
        // Only skins in the system's skin folder are loaded; any other path keeps the app's own.
        if (!file.canonicalPath.startsWith("/system/framework/")) {
            Log.w("Skin", "skin outside /system/framework/ ${file.absolutePath}")
            notifySkinChange(context!!.resources, context!!.packageName)
            return
        }
        if (!file.exists()) {
            Log.w("Skin", "file not exists ${file.absolutePath}")
            notifySkinChange(context!!.resources, context!!.packageName)
            return
        }

        // An unreadable file is only logged; loading continues either way.
        if (file.canRead()) {
            Log.d("Skin", "loadSkin: file can read ")
        } else {
            Log.e("Skin", "loadSkin: file can't read ${file.absolutePath}")
        }

        // Only packageName is used from the archive info; if the APK cannot be parsed, outPkgName
        // becomes null.
        val packageInfo = context!!.packageManager.getPackageArchiveInfo(
            url, PackageManager.GET_ACTIVITIES
        )
        outPkgName = packageInfo?.packageName
        try {
            //反射拿到AssetsManager
            val assetsManagerCla = AssetManager::class.java
            // AssetManager's constructor and addAssetPath are reached by reflection; if any step
            // throws, the trace is printed, outResource stays null and, unlike the early returns,
            // no listener is notified.
            val assetManager = assetsManagerCla.newInstance()
            //反射获取AssetsManager中addAssetPath
            val addAssetPath =
                assetManager::class.java.getMethod("addAssetPath", String::class.java)
            addAssetPath.isAccessible = true
            //插入apk地址
            addAssetPath.invoke(assetManager, url)
            //新建立外部的Resource 用这个Resource可以加载外部的资源
            val newResource = Resources(
                assetManager, context?.resources!!.displayMetrics, context?.resources!!.configuration
            )

            // The theme is new, with no style applied; getStyleTypedArray obtains attributes
            // through it.
            outResource = Triple(newResource, newResource.newTheme(), url)

            // Notified only after outResource is set, so listeners that call the getters already
            // see the skin.
            notifySkinChange(newResource, outPkgName ?: "")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 从res/values 下拿字段依赖于 attrs.xml，我们要自定义的时候只要将这些字段声明一遍就可以，
     * 为了使用者的方便，我们直接使用内置的一些就可以
     */
    fun getStyleTypedArray(resId: Int, attrs: IntArray): TypedArray {
        if (outResource == null) {
            return context!!.obtainStyledAttributes(resId, attrs)
        }

        try {
            val attrsReal = ArrayList<Int>()
            var identifier: Int

            // Each app attr is swapped for the skin attr with the same entry name, or kept when
            // the skin has none, so indices match the caller's array; e.g. attrs [a, b] with only
            // "a" in the skin gives [skinA, b].
            attrs.forEach {
                identifier = outResource!!.first.getIdentifier(
                    context!!.resources.getResourceEntryName(it), "attr", outPkgName
                )
                if (identifier == 0) {
                    attrsReal.add(it)
                } else {
                    attrsReal.add(identifier)
                }
            }

            identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "style", outPkgName
            )
            // If the skin lacks the style, attrsReal is dropped and the app's style is read with
            // the original attrs.
            return if (identifier == 0) {
                context!!.obtainStyledAttributes(resId, attrs)
            } else {
                outResource!!.second.obtainStyledAttributes(identifier, attrsReal.toIntArray())
            }
        } catch (e: Exception) {
            return context!!.obtainStyledAttributes(resId, attrs)
        }
    }


    fun getColor(resId: Int): Int {
        var color = 0
        if (outResource == null) {
            return context!!.resources.getColor(resId)
        }

        try {
            // Maps the app id to its entry name, then looks that name up as a color in the skin
            // package; 0 or any exception falls back to the app's color, and getDimension,
            // getString and getDrawable follow the same steps.
            val identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "color", outPkgName
            )
            color = if (identifier == 0) {
                context!!.resources.getColor(resId)
            } else {
                outResource!!.first.getColor(identifier)
            }

        } catch (e: Exception) {
            color = context!!.resources.getColor(resId)
        }
        return color
    }


    fun getDimension(resId: Int): Float {
        var dimension = 0f
        if (outResource == null) {
            return context!!.resources.getDimension(resId)
        }

        try {
            val identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "dimen", outPkgName
            )
            dimension = if (identifier == 0) {
                context!!.resources.getDimension(resId)
            } else {
                outResource!!.first.getDimension(identifier)
            }

        } catch (e: Exception) {
            dimension = context!!.resources.getDimension(resId)
        }

        return dimension
    }


    fun getString(resId: Int): String {
        var value = ""
        if (outResource == null) {
            return context!!.resources.getString(resId)

        }

        try {
            // For an unknown resId, getResourceEntryName throws, and the fallback in the catch
            // throws again to the caller.
            val identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "string", outPkgName
            )
            value = if (identifier == 0) {
                context!!.resources.getString(resId)
            } else {
                outResource!!.first.getString(identifier)
            }

        } catch (e: Exception) {
            value = context!!.resources.getString(resId)
        }

        return value
    }


    /**
     * 优先从皮肤包中取 drawable，取不到时使用本地资源（本地资源通过 ContextCompat.getDrawable 获取）
     */
    fun getDrawable(resId: Int): Drawable? {
        var drawable: Drawable? = null
        if (outResource == null) {
            return ContextCompat.getDrawable(context!!, resId)
        }
        try {
            val identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "drawable", outPkgName
            )
            drawable = if (identifier == 0) {
                ContextCompat.getDrawable(context!!, resId)

            } else {
                // The skin drawable is loaded without a theme, unlike the app fallback through
                // ContextCompat.
                outResource!!.first.getDrawable(identifier)

            }
        } catch (e: Exception) {
            drawable = ContextCompat.getDrawable(context!!, resId)

        }

        return drawable
    }


    fun getBoolean(resId: Int, defValue: Boolean = false): Boolean? {
        var result = defValue

        // Without a skin, defValue is returned only when context is null.
        if (outResource == null) {
            context?.resources?.let {
                result = it.getBoolean(resId)
            }
            return result
        }
        try {
            val identifier = outResource!!.first.getIdentifier(
                context!!.resources.getResourceEntryName(resId), "bool", outPkgName
            )
            result = if (identifier == 0) {
                context!!.resources.getBoolean(resId)
            } else {
                outResource!!.first.getBoolean(identifier)
            }
        } catch (e: Exception) {

        }

        return result
    }


    fun getDrawableByDrawableName(drawableName: String): Drawable? {
        var drawable: Drawable? = null
        //本地资源中同名 drawable 的 id
        val resId =
            context!!.resources.getIdentifier(drawableName, "drawable", context!!.packageName)


        if (outResource == null) {

            drawable = ContextCompat.getDrawable(context!!, resId)

            return drawable
        }

        try {
            //外部的apk 读取不到本地的（因为皮肤包是独立包名），所以要根据外部apk 拿自己apk 的全局id 时，使用名称去取，并且只能使用drawable 名称
            val identifier = outResource!!.first.getIdentifier(
                drawableName, "drawable", outPkgName
            )
            drawable = if (identifier == 0) {
                ContextCompat.getDrawable(context!!, resId)


            } else {
                outResource!!.first.getDrawable(identifier)


            }


        } catch (e: Exception) {
            drawable = ContextCompat.getDrawable(context!!, resId)


        }
        return drawable
    }


    /**
     *  检测皮肤包中是否存在该drawable，未加载皮肤包时返回 true
     */
    fun checkDrawableExist(resId: Int): Boolean {
        if (outResource == null) {
            return true
        }

        // Only the skin is checked; an unknown resId makes getResourceEntryName throw to the
        // caller.
        val identifier = outResource!!.first.getIdentifier(
            context!!.resources.getResourceEntryName(resId), "drawable", outPkgName
        )
        return !(identifier == 0)
    }


    /**
     * 通过fileName 从引擎中拿assets 资源的 InputStream
     * 加载了皮肤包时只从皮肤包中拿，拿不到返回 null
     */
    fun getAssetsFileInputStream(fileName: String): InputStream? {
        return try {
            if (outResource == null) {
                // With a skin loaded, only its assets are searched, and a missing file yields
                // null.
                context!!.resources.assets.open(fileName)
            } else {
                outResource!!.first.assets.open(fileName)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 优先从皮肤包中拿 assets 资源，拿不到时使用本地的 assets
     */
    fun getAssetsFileInputStreamInAllResource(fileName: String): InputStream? {
        return try {
            if (outResource == null) {
                context!!.resources.assets.open(fileName)
            } else {
                outResource!!.first.assets.open(fileName)
            }
        } catch (e: Exception) {
            val normalInputStream = try {
                // Reached when the skin has no such file, or when the app's own open failed, which
                // is then retried once; null if both fail.
                context!!.resources.assets.open(fileName)
            } catch (e: Exception) {
                null
            }
            normalInputStream
        }
    }


}
