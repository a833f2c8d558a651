/*
 * Gates the launch of an external video app on whether its privacy agreement has been accepted.
 * launch checks that the app is installed and new enough, registers the single receiver, and
 * watches a shared LiveData whose first value comes from a persisted system property. When not yet
 * agreed, it sends a query broadcast and arms a five-second time-out; onReceive turns the app's
 * reply into a FINISH value and persists it. The observer then calls one of launchFunc, agreeFunc
 * or failFunc, removes itself and cancels the caller's whole scope.
 */
package com.pelraren.lib.response.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.pelraren.base.common.service.ext.Log
import com.pelraren.base.common.service.ext.d
import com.pelraren.base.common.service.ext.e
import com.pelraren.base.common.service.ext.toReceiver
import com.pelraren.base.common.service.ext.tryCatch
import com.pelraren.lib.response.PConfig
import com.pelraren.lib.response.ext.toActivityCompat
import com.pelraren.util.appinfo.AppUtils
import com.pelraren.utils.util.ProductUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TencentAgreementReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "TencentAgreementReceiver"
        private const val ACTION_QUERY = "com.tencent.qqlivetv.open.query"
        private const val ACTION_RESULT = "com.tencent.qqlivetv.open.result"
        private const val PARAMS_AGREEMENT = "agreement"
        private const val PARAMS_TYPE = "type"
        private const val SUPPORT_AGREEMENT_VERSION_CODE = 8000
        private const val PROP_TENCENT_AGREEMENT = "persist.sys.tx.agreement"
        private const val INTENT_TO_TENCENT_CHECK_AGREEMENT =
            "tenvideo2://?action=13&stay_flag=0&actionurl=&hippyConfig" +
                    "=%7B%22hippyModule%22%3A%22PrivacyPage%22%2C%22hippyEntryPage%22%3A%22PrivacyPage%22%2C%22hippyQuery%22%3A" +
                    "%22bid%3D31001%26privacy_from%3D2%26vipbid%3D38%26ptag%3Dznxtv.m1027%22%2C%22hippyTransparent%22%3Afalse%7D" +
                    "#Intent;action=com.tencent.qqlivetv.open;launchFlags=0x10000000;package=com.ktcp.tvvideo;end"

        /** 广播注册器 */
        fun register(context: Context) = TencentAgreementReceiver().apply {
            // Exported: Tencent Video sends the result.
            ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_EXPORTED)
            // Sending the query only after registering means the reply cannot arrive before this
            // receiver is listening.
            checkAgreement(context)
        }

        /**
         * Holds the one registered instance; launch checks it so that later calls reuse that
         * registration rather than registering again.
         */
        private var receiver: TencentAgreementReceiver? = null

        private val intentFilter by lazy {
            IntentFilter().apply {
                addAction(ACTION_RESULT)
            }
        }

        private val agreementLiveData by lazy {
            MediatorLiveData<AgreementEntity>().apply {
                val agreed = agreementStatus
                // set, not posted: the first launch's observer sees it at once, while its scope
                // can still start the time-out
                setValue(
                    AgreementEntity(
                        if (agreed) STATUS.FINISH else STATUS.DEFAULT,
                        agreed
                    )
                )
            }
        }

        /** 启动腾讯视频 */
        fun launch(
            scope: CoroutineScope,
            context: Context,
            launchFunc: (() -> Unit)? = null,
            agreeFunc: (() -> Unit)? = null,
            failFunc: (() -> Unit)? = null,
        ) {
            // Missing and too-old apps are not gated: launchFunc runs at once, and nothing is
            // registered or observed.
            if (!AppUtils.isInstalled(context, "com.ktcp.tvvideo")) {
                launchFunc?.invoke()
                return
            }

            if (!supportAgreement(context)) {
                if (PConfig.OPEN_LOG) Log.d(
                    TAG, "supportAgreement: no support check agreement"
                )
                launchFunc?.invoke()
                return
            }

            // the query's answer reaches the gate through one registered receiver
            if (receiver == null) receiver = register(context.applicationContext)
            // observeForever has no lifecycle, so each branch that ends the flow must remove the
            // observer itself; a persisted agreement arrives here at once as FINISH with agree
            // true and goes straight to launchFunc.
            agreementLiveData.observeForever(object : Observer<AgreementEntity> {
                override fun onChanged(t: AgreementEntity) {
                    if (PConfig.OPEN_LOG) Log.d(TAG, "launchTencentAgreement: $t")

                    if (t.agree) {
                        scope.cancel()
                        agreementLiveData.removeObserver(this)
                        launchFunc?.invoke()

                    } else if (t.status == STATUS.FINISH) {
                        // The reply came back as not agreed. The observer is removed before the
                        // shared entity is reset to DEFAULT and posted, so it never sees its own
                        // reset, and the next launch starts a fresh query instead of reusing this
                        // answer.
                        scope.cancel()
                        agreementLiveData.removeObserver(this)
                        t.status = STATUS.DEFAULT
                        agreementLiveData.postValue(t)
                        agreeFunc?.invoke()

                    } else if (t.status == STATUS.TIMEOUT) {
                        // This is the same reset as above, so a time-out does not carry over into
                        // later launches.
                        scope.cancel()
                        agreementLiveData.removeObserver(this)
                        t.status = STATUS.DEFAULT
                        agreementLiveData.postValue(t)
                        failFunc?.invoke()

                    } else {
                        // For DEFAULT, the code queries again and arms the time-out. Whichever
                        // lands first, the reply or the TIMEOUT value, ends the flow, and
                        // cancelling the scope there also stops a delay that is still pending.
                        checkAgreement(context)
                        scope.launch(Dispatchers.IO) {
                            delay(5000)
                            if (PConfig.OPEN_LOG) Log.e(
                                TAG, "launch timeOut: "
                            )
                            agreementLiveData.postValue(
                                AgreementEntity(STATUS.TIMEOUT, false)
                            )
                        }
                    }
                }
            })
        }

        /** 启动腾讯视频隐私协议页 */
        fun launchAgreement(context: Context) = tryCatch {
            toActivityCompat(context, Intent.parseUri(INTENT_TO_TENCENT_CHECK_AGREEMENT, 0))
        }

        /** 查询腾讯视频版本，是否支持检查和设置协议状态 */
        private fun supportAgreement(context: Context): Boolean {
            // The check is strict, so a version code of 8000 fails and 8001 passes.
            return AppUtils.getAppVersionCode(
                context, "com.ktcp.tvvideo"
            ) > SUPPORT_AGREEMENT_VERSION_CODE
        }

        /** 查询腾讯视频协议状态，异步查询，需要添加广播接收者接收状态 */
        private fun checkAgreement(context: Context) = tryCatch {
            Log.d(TAG, "checkAgreement: ")
            // The explicit package and FLAG_INCLUDE_STOPPED_PACKAGES let the query reach the app
            // even if it has never been started or was force-stopped.
            toReceiver(context, Intent(ACTION_QUERY).apply {
                // onReceive only acts on replies that carry this same type value.
                putExtra(PARAMS_TYPE, 3)
                `package` = "com.ktcp.tvvideo"
                flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        private fun setAgreementStatus(status: Boolean) = tryCatch {
            ProductUtils.setProp(PROP_TENCENT_AGREEMENT, status.toString())
        }

        /**
         * Only the exact string "true" counts as agreed, and an unset property falls back to
         * "false".
         */
        private val agreementStatus
            get() = ("true" == ProductUtils.getProp(PROP_TENCENT_AGREEMENT, "false"))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (PConfig.OPEN_LOG) {
            Log.d(TAG, "TencentAgreementReceiver: ")
        }
        // A null intent gives null and a missing type gives -1, so such broadcasts are ignored.
        if (intent?.getIntExtra(PARAMS_TYPE, -1) == 3) {
            // A missing agreement extra reads as -1 and counts as not agreed; only 1 means agreed.
            val agreement = (intent.getIntExtra(PARAMS_AGREEMENT, -1) == 1)
            if (PConfig.OPEN_LOG) {
                Log.d(
                    TAG, "TencentAgreementReceiver: $agreement"
                )
            }
            agreementLiveData.postValue(AgreementEntity(STATUS.FINISH, agreement))
            // Persisting the result means the next process seeds the LiveData from it, so after an
            // agreement launch skips the query entirely.
            setAgreementStatus(agreement)
        }
    }
}
