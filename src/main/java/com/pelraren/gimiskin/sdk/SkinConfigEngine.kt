/*
 * Loads the skin configuration JSON as text. It prefers a file under /data/local/skin and falls
 * back to a JSON asset packed inside an APK under /system/framework. initContext must run before
 * the fallback path, because that path dereferences mContext with !!. getSkinConfig returns null
 * when neither source yields text.
 */
package com.pelraren.gimiskin.sdk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.util.Log

import java.io.File
import java.lang.reflect.Method
import java.nio.charset.Charset

/**
 *备用的 skin内容提供者
 *
 */
internal object SkinConfigEngine {
    private const val TAG = "SkinConfigEngine"

    const val SYSTEM_CONFIG_APK_PATH = "/system/framework/pelraren-skinconfig/pelraren-skinconfig.apk"
    const val DATA_CONFIG_JSON_PATH = "/data/local/skin/skin.json"

    private var mContext: Context? = null

    internal fun initContext(context: Context) {
        mContext = context
    }

    fun getSkinConfig(): String? {
        var skinStr = getSkinConfigInData()
        if (skinStr == null) { //能从 /data目录获取到 就加载这个目录下的皮肤配置
            skinStr = getSkinConfigInSystem()
        }
        return skinStr
    }

    /***
     * 从/data/local/skin 获取
     */
    private fun getSkinConfigInData(): String? {
        val dataConfigFile = File(DATA_CONFIG_JSON_PATH)
        if (!dataConfigFile.exists()) {
            Log.w("Skin", "dataConfigFile not exists")
            return null
        }
        var skinStr: String?
        skinStr = try {
            // The whole file is decoded as UTF-8. Any read failure yields null, which makes
            // getSkinConfig try the system APK instead.
            dataConfigFile.readBytes().toString(Charset.forName("UTF-8"))
        } catch (e: Exception) {
            null
        }
        return skinStr
    }

    /***
     * 从系统框架
     */
    private fun getSkinConfigInSystem(): String? {
        val configApkFile = File(SYSTEM_CONFIG_APK_PATH)
        if (!configApkFile.exists()) {
            Log.w(TAG, "SkinConfigInSystem not exists ${configApkFile.absolutePath}")
            return null
        } else {
            Log.d(TAG, "load SkinConfigInSystem")
        }
        val packageInfo: PackageInfo? = mContext!!.packageManager.getPackageArchiveInfo(SYSTEM_CONFIG_APK_PATH, PackageManager.GET_ACTIVITIES)
        val packageName = packageInfo?.packageName
        return try {
            // A bare AssetManager is created by reflection and pointed at the APK through
            // addAssetPath. Wrapping it in Resources with the app's display metrics and
            // configuration lets the APK's assets be opened by name.
            val asset = AssetManager::class.java.newInstance()
            val method: Method = asset.javaClass.getMethod("addAssetPath", String::class.java)
            method.invoke(asset, SYSTEM_CONFIG_APK_PATH)
            val mResource = Resources(asset, mContext!!.resources.displayMetrics, mContext!!.resources.configuration)
            val propName = "default"

            // The asset name comes from the ro.product.name property, with "default" passed as the
            // fallback argument. For a product value "foo" the name is "foo_skin.json".
            val filePathInApk = "${SkinEngine.getProp("ro.product.name",propName)}_skin.json"
            try {
                mResource.assets.open(filePathInApk).also {
                    Log.d(TAG, "test1: ")
                }.use { it.readBytes() }.toString(Charset.forName("UTF-8"))

            } catch (e: Exception) {
                e.printStackTrace()
                // If the product-specific asset is missing or unreadable, default_skin.json is
                // tried. If that also throws, the outer catch returns null.
                mResource.assets.open("default_skin.json").also {
                    Log.d(TAG, "test2: ")
                }.use { it.readBytes() }.toString(Charset.forName("UTF-8"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
