/*
 * Callback that receives the new text each time it changes.
 */
package com.pelraren.widget.launcher.search.listener

interface ITextChangeListener {
    fun onTextChange(text: String)
}
