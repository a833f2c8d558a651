/*
 * Turns a launch request into an action. It validates the request, lets CheckManager veto it, then
 * hands it to the presenter for its operation code, or sends a HOME key for the HOME code. Callers
 * either pass the fields, which are packed into a ResponseEntity, or pass an entity directly; both
 * paths meet in the entity overload.
 */
package com.pelraren.lib.response

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import com.pelraren.base.common.service.ext.launchGlobalIO
import com.pelraren.lib.response.entity.ResponseEntity
import com.pelraren.lib.response.ext.tryCatchForExcIntent
import com.pelraren.lib.response.presenter.ActivityPresenter
import com.pelraren.lib.response.presenter.AppPresenter
import com.pelraren.lib.response.presenter.IQiYiPresenter
import com.pelraren.lib.response.presenter.ReceiverPresenter
import com.pelraren.lib.response.presenter.ServicePresenter
import com.pelraren.lib.response.presenter.ToastPresenter
import com.pelraren.lib.response.util.CheckManager
import com.pelraren.util.keyevent.KeyEventUtils
import java.net.URISyntaxException
import org.json.JSONException

object RManager {

    private const val TAG = "RManager"

    /**
     * @param type PConstant.TYPE_OPEN_APP ,PConstant.TYPE_ACTIVITY...
     * @param uri component,action,command etc.
     * @param pkgName 部分Activity启动与包名无关，可传null
     * @param miniVersionCode 可传0
     */
    @Throws(URISyntaxException::class, JSONException::class)
    fun toLaunch(context: Context?, @Type type: Int, uri: String?, pkgName: String? = null, miniVersionCode: Long = 0L) {
        // A null context or uri returns silently with no log, unlike the empty-url case below.
        context ?: return
        uri ?: return
        val responseEntity = ResponseEntity(type, uri, pkgName, miniVersionCode)
        toLaunch(context, responseEntity)
    }

    @Throws(URISyntaxException::class, JSONException::class)
    fun toLaunch(context: Context?, entity: ResponseEntity?) {
        if (context == null || entity == null) {
            return
        }

        // Every code, HOME included, needs a non-empty opUrl and must pass checkProcess before
        // anything runs.
        if (entity.opUrl.isNullOrEmpty()) {
            if (PConfig.OPEN_LOG) Log.e(TAG, "ResponseEntity.opUrl isNullOrEmpty")
            return
        }

        if (!CheckManager.checkProcess(context, entity.opType, entity.appPkgName)) {
            return
        }

        if (PConfig.OPEN_LOG) Log.d(TAG, "onStart toLaunch   ResponseManager entity:$entity ")

        when (entity.opType) {
            PConstant.TYPE_OPEN_APP -> {
                AppPresenter.launch(context, entity)
            }

            PConstant.TYPE_RECEIVER -> {
                ReceiverPresenter.launch(context, entity)
            }

            // Activity, 4K (11) and check-app (16) requests all go to ActivityPresenter.
            PConstant.TYPE_ACTIVITY, PConstant.TYPE_4K, PConstant.TYPE_ACTIVITY_CHECK_APP -> {
                ActivityPresenter.launch(context, entity)
            }

            PConstant.TYPE_TOAST -> {
                ToastPresenter.launch(context, entity)
            }

            PConstant.TYPE_SERVICE -> {
                ServicePresenter.launch(context, entity)
            }

            PConstant.TYPE_IQIYI -> {
                IQiYiPresenter.launch(context, entity)
            }

            PConstant.TYPE_IQIYI_FULLSCREEN, PConstant.TYPE_IQIYIMEDIA_FULLSCREEN -> {
                // Sets the flag on the caller's entity and never clears it, so an entity reused
                // later with TYPE_IQIYI still carries fullScreen = true.
                entity.fullScreen = true
                IQiYiPresenter.launch(context, entity)
            }

            PConstant.HOME -> {
                //进入桌面
                launchHome()
            }
        }
    }


    /**
     * HOME ignores uri and package. It only injects KEYCODE_HOME, from the block passed to
     * launchGlobalIO inside tryCatchForExcIntent.
     */
    private fun launchHome() = tryCatchForExcIntent {
        if (PConfig.OPEN_LOG) Log.d(TAG, " launcherHome ")
        launchGlobalIO {
            KeyEventUtils.sendKeyEvent(KeyEvent.KEYCODE_HOME)
        }
    }

}
