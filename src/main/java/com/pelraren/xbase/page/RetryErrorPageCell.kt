/*
 * Error page whose button is labelled with the retry string and, if a callback is given, invokes
 * it when clicked.
 */
package com.pelraren.xbase.page

import com.pelraren.widget.R

class RetryErrorPageCell(
    forceWhiteTheme: Boolean,
    retryFunc: (() -> Unit)? = null
) : DefaultErrorPageCell(forceWhiteTheme) {

    init {
        updateButtonText(R.string.xbase_to_retry)
        if (retryFunc != null) {
            setOnButtonClickListener { retryFunc() }
        }
    }
}
