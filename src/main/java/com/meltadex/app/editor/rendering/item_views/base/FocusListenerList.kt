/*
 * Fans out one focus change to every registered listener, in the order they were added; the
 * copy-on-write list lets a listener register another during dispatch.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

internal class FocusListenerList : View.OnFocusChangeListener {
    private val listeners = CopyOnWriteArrayList<View.OnFocusChangeListener>()

    fun addListener(listener: View.OnFocusChangeListener) {
        listeners.add(listener)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        for (listener in listeners) {
            listener.onFocusChange(v, hasFocus)
        }
    }
}
