/*
 * Error page for lost connectivity. It subscribes to NetworkStateChangeReceiver while attached and
 * calls retryFunc whenever the observer receives true. The button opens Wi-Fi settings, but it is
 * wired only when retryFunc is non-null; without retryFunc, the button keeps its initial
 * visibility.
 */
package com.pelraren.xbase.page

import androidx.lifecycle.Observer
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Supports
import com.pelraren.widget.R
import com.pelraren.xbase.receiver.NetworkStateChangeReceiver
import com.pelraren.common.utils.NetUtil

/**
 * 监听网络状态变化，网络恢复后自动重试
 */
class NoNetworkErrorPageCell(forceWhiteTheme:Boolean, retryFunc: (() -> Unit)? = null) : DefaultErrorPageCell(forceWhiteTheme) {

    /**
     * The same instance is registered and unregistered, so it must stay a single field rather than
     * a fresh lambda.
     */
    private val networkObserver = Observer<Boolean> {
        if (it && retryFunc != null) retryFunc()
    }

    init {
        SkinEngine.getDrawable(R.drawable.img_default_empty)?.let { updateImage(it) }
        updateButtonText(R.string.xbase_to_connect_network)
        retryFunc?.let {
            setOnButtonClickListener { NetUtil.openWifiSettings(Supports.getContext()) }
        }

        // Registration follows attach and detach, so network changes that arrive while the cell is
        // detached trigger no retry.
        setLifeCycleListener(object: CellEvent.LifeCycleListener {
            override fun onAttach(cell: Cell) {
                NetworkStateChangeReceiver.register(Supports.getContext(), networkObserver)
            }

            override fun onDetached(cell: Cell, parent: Cell?) {
                NetworkStateChangeReceiver.unRegister(Supports.getContext(), networkObserver)
            }
        })
    }
}
