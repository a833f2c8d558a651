/*
 * The main screen shows the device name and two numbered tips whose wrapped lines line up under
 * the tip text. It keeps the screen on, restarts the cast service on create, and hands the service
 * to CastConfigManager's conditional shutdown on destroy. On Android 10 and later, onStart
 * consumes a first-launch flag and checks overlay permission, and may show a dialog whose second
 * action opens the system overlay-permission screen through an activity-result launcher. A
 * home-key receiver finishes the activity and is unregistered in onDestroy.
 */
package com.pelveto.wirelessscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.pelveto.wirelessscreen.config.CastConfigManager
import com.pelveto.wirelessscreen.dialog.FloatPermissionDialog
import com.pelraren.common.device.NameUtil
import com.pelraren.common.ui.AutoUtils
import com.pelraren.common.utils.OnHomeKeyReceiver

class MainActivity : AppCompatActivity() {
    companion object{
        private const val TAG = "MainActivity"
        /**
         * Preference key for the first-launch flag; when it is absent, permissionRequestCheck
         * reads it as true.
         */
        private const val KEY_FIRST_OPEN = "KEY_FIRST_OPEN"
    }

    /**
     * Lazy lookups run on first access in onResume, after onCreate has set the content view.
     */
    private val tvDeviceName by lazy { findViewById<TextView>(R.id.tv_device_name) }
    private val tvDeviceNameCenter by lazy { findViewById<TextView>(R.id.tv_device_name_phone_searched) }
    private val homeKeyReceiver : OnHomeKeyReceiver by lazy { OnHomeKeyReceiver() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.d(TAG, "onCreate: ${NameUtil.getDeviceName(this)}")
        initTvTipsView()
        AutoUtils.auto(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This also cancels a delayed close that an earlier onDestroy may have scheduled, because
        // both share CastConfigManager.job.
        CastConfigManager.tryRestartApsService(applicationContext)

        // A failed registration is only logged, so the screen still opens without home-key
        // handling.
        try {
            homeKeyReceiver.registerOnHomeKeyReceiver(this) {
                Log.d(TAG, "onCreate: home key pressed")
                // Finishing leads to onDestroy, which decides whether the cast service is closed.
                finish()
            }
        }catch (e: Exception){
            Log.e(TAG, "onCreate: ", e)
        }


    }

    private fun initTvTipsView(){
        val tv1  = findViewById<TextView>(R.id.tv_tips1)
        // The number prefix is passed separately so its drawn width becomes the indent for wrapped
        // lines.
        tv1.text = getMarginSpanString(tv1, "1. ", "1. ${getString(R.string.tips_compatible)}")
        val tv2 = findViewById<TextView>(R.id.tv_tips2)
        tv2.text = getMarginSpanString(tv2, "2. ", "2. ${getString(R.string.tips_local_network)}")
    }

    /**
     * 获取带缩进效果的字符串
     */
    private fun getMarginSpanString(textView: TextView, intendStr : String, text : String) :SpannableString{
        // Measured with this TextView's own paint and truncated to Int; for example, a prefix
        // width of 24.7 px gives a 24 px indent.
        val marginSpan = textView.paint.measureText(intendStr).toInt()
        // First line indent 0, later lines indented by the prefix width, so wrapped text aligns
        // after "1. ".
        val span = LeadingMarginSpan.Standard(0, marginSpan)
        return SpannableString(text).also {

            // The span covers the whole string, so every wrapped line gets the indent.
            it.setSpan(span, 0, it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    override fun onStart() {
        super.onStart()
        // The check runs only on Q and later because permissionRequestCheck requires API Q.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // The call clears the first-launch flag as a side effect, so the dialog can appear
            // only on the first onStart ever, and only if permission is missing then.
            if(permissionRequestCheck()){
                showRequestFloatPermissionDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        // The name is refreshed on every resume, so a change made while the activity was hidden is
        // shown.
        tvDeviceName.text = NameUtil.getDeviceName(this)
        tvDeviceNameCenter.text = NameUtil.getDeviceName(this)
    }

    private fun showRequestFloatPermissionDialog() {
        Log.d(TAG, "showRequestFloatPermissionDialog: ")
        // The dialog is shown first, then the second action is attached to the same instance.
        FloatPermissionDialog(this)
            .apply { show() }
            .setOnClickAction_2 {
                requestFloatWindowPermission()
            }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        // This closes the service after a delay when overlay permission is missing; a later
        // onCreate cancels that close through tryRestartApsService.
        CastConfigManager.tryCloseApsService(applicationContext)
        homeKeyReceiver.unregister(this)
    }

    /**
     * 判断是否提示用户打开全屏提示框
     *
     * 首次启动会进行提示
     *
     * 如果未打开权限，且非首次启动，则不再弹出
     *
     * 如果打开了权限，则不再弹出
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun permissionRequestCheck(): Boolean {
        // Reads and clears the flag in one step: the first call returns true and stores false, and
        // every later call returns false.
        val fistOpen = getSharedPreferences(packageName, Context.MODE_PRIVATE).let {
            val fistOpen = it.getBoolean(KEY_FIRST_OPEN, true)
            if(fistOpen)
                it.edit().putBoolean(KEY_FIRST_OPEN, false).apply()
            fistOpen
        }

        val canDrawOverlays = Settings.canDrawOverlays(this)
        Log.d(TAG, "permissionRequestCheck fistOpen=$fistOpen, canDrawOverlays=$canDrawOverlays")

        // Returns true only on the first launch with overlay permission not yet granted.
        return fistOpen && !canDrawOverlays
    }

    private fun requestFloatWindowPermission() {
        // Permission may have been granted between showing the dialog and the click, so no intent
        // is started then.
        if (Settings.canDrawOverlays(this)) {
            Log.d(TAG, "requestFloatWindowPermission: canDrawOverlays, skip request permission")
        } else {
            Log.d(TAG, "requestFloatWindowPermission: canNotDrawOverlays, start permission request intent")
            //若没有权限，提示获取．
            val intent =
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            someActivityResultLauncher.launch(intent)
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires. Only RESULT_OK shows the toast; any other code is just
     * logged.
     */
    private val someActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ){result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "permission request ok: ")
            Toast.makeText(this, "权限申请成功，支持后台跳转", Toast.LENGTH_SHORT).show()
        } else{
            Log.d(TAG, "permission request failed: ")
        }
    }


}
