/*
 * Hosts exactly one instrument bar, either EditorInstrumentBar or InstrumentBar, chosen once at
 * construction from EditorFeatures. Each public member forwards to whichever bar exists through a
 * nullable field, so calls meant for the other bar do nothing. A visible flag keeps hide and show
 * from repeating, so the slide animations run only when the state actually changes.
 */
package com.meltadex.app.editor.view.instrument_bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daimajia.androidanimations.library.Techniques
import com.meltadex.app.view.bottom_persistent_view.BottomBarCallback
import com.meltadex.app.view.bottom_persistent_view.BottomBarItem
import com.meltadex.app.view.bottom_persistent_view.editor_instrument_bar.EditorBarOptions
import com.meltadex.app.view.bottom_persistent_view.editor_instrument_bar.EditorInstrumentBar
import com.meltadex.app.view.bottom_persistent_view.editor_instrument_bar.EditorTab
import ii.InstrumentBar
import ii.InstrumentItem
import mw.animateIn
import mw.animateOut
import vg.EditorInput
import yc.EditorFeatures

class InstrumentBarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Starts true because the bar is visible when it is first added.
     */
    private var visible = true

    private var instrumentBar: InstrumentBar? = null
    private var editorInstrumentBar: EditorInstrumentBar? = null

    init {
        // Only one of the two bars is created, depending on the feature switch
        val barView = if (EditorFeatures.isNewInstrumentBarEnabled()) {
            EditorInstrumentBar(context).also {
                editorInstrumentBar = it
            }
        } else {
            InstrumentBar(context).also {
                instrumentBar = it
            }
        }.apply {
            // The bar takes its own width, fills the container's height and is centered
            // horizontally.
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        addView(barView)
    }

    fun release() {
        // Only EditorInstrumentBar is released here. When InstrumentBar was built, this call does
        // nothing.
        editorInstrumentBar?.release()
    }

    fun hide() {
        if (!visible) return
        // animateOut plays SlideOutDown, and the flag is cleared so a second hide is skipped.
        animateOut(Techniques.SlideOutDown)
        visible = false
    }

    fun show() {
        if (visible) return
        animateIn(Techniques.SlideInUp)
        visible = true
    }

    /**
     * Reads and writes reach only InstrumentBar. With the new bar, the getter returns null and
     * assignments are dropped.
     */
    var onItemClick: ((InstrumentItem) -> Unit)?
        get() = instrumentBar?.onItemClick
        set(value) {
            instrumentBar?.onItemClick = value
        }

    var onItemLongClick: ((InstrumentItem) -> Unit)?
        get() = instrumentBar?.onItemLongClick
        set(value) {
            instrumentBar?.onItemLongClick = value
        }

    var onTabChangeListener: (EditorTab) -> Unit
        get() = editorInstrumentBar?.onTabChangeListener ?: NoOpTabChangeListener()
        set(value) {
            editorInstrumentBar?.onTabChangeListener = value
        }

    /**
     * Only the older InstrumentBar receives these fields.
     */
    fun setState(fields: List<InstrumentItem>) {
        instrumentBar?.setState(fields)
    }

    /**
     * Affects only EditorInstrumentBar. By default it uses default options, a click callback that
     * ignores every item, and no bar callback.
     */
    fun setItems(
        items: List<EditorTab>,
        input: EditorInput,
        options: EditorBarOptions = EditorBarOptions(),
        callback: (BottomBarItem) -> Unit = NoOpItemClickListener(),
        barCallback: BottomBarCallback? = null
    ) {
        editorInstrumentBar?.setItems(
            items, input, options,
            callback, barCallback
        )
    }

    private class NoOpItemClickListener : (BottomBarItem) -> Unit {
        override fun invoke(item: BottomBarItem) {
        }
    }

    private class NoOpTabChangeListener : (EditorTab) -> Unit {
        override fun invoke(tab: EditorTab) {
        }
    }
}
