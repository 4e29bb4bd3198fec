/*
 * Shows seek bars in a bottom panel for resizing an item. applyResizeMode hides all three slider
 * groups, then shows and binds only the ones the item's resize mode needs, and then expands the
 * panel. Each seek bar is shifted by the item's minimum size, so the bar's position maps straight
 * to a size. The companion holds one MenuEvent subject that every instance shares.
 */
package com.dratavo.signnownew.view.bottom_persistent_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.Group
import com.dratavo.signnownew.selvavan._v2.render_items.interfaces.ResizeDirection
import com.dratavo.signnownew.selvavan._v2.render_items.interfaces.ResizeItem
import com.meltadex.android.R
import resources.ViewIds
import extensions.gone
import extensions.setUpOnSeekListener
import extensions.visible
import wn.b_2

@SuppressLint("InflateParams")
class SnBottomResizeMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomPersistentView(context, attrs, defStyleAttr) {

    sealed class MenuEvent {
        data class Expand(val item: ResizeItem) : MenuEvent()
        object Collapse : MenuEvent()
    }

    companion object {
        /**
         * There is one companion per class, so every menu returns this same subject from
         * getStateSubject.
         */
        private val stateSubject: b_2<MenuEvent> = b_2.J0<MenuEvent>()
        fun getStateSubject(): b_2<MenuEvent> = stateSubject
    }

    private fun bindSeekBar(bar: SeekBar, item: ResizeItem, direction: ResizeDirection) {
        // For example, with min 20, max 200 and current 50, the bar gets progress 30 and max 180,
        // and dragging it to 100 resizes the item to 120.
        val m = item.minSize(direction)
        // The seek bar starts at zero, so its values are offset by the item's minimum size
        bar.setUpOnSeekListener { item.resize(m + it, direction) }
        bar.progress = item.currentSize(direction) - m
        bar.max = item.maxSize(direction) - m
    }

    private fun bindHorizontal(item: ResizeItem) {
        findViewById<Group>(ViewIds.horizontalGroup).visible()
        bindSeekBar(findViewById(ViewIds.horizontalSeekBar), item, ResizeDirection.HORIZONTAL)
    }

    private fun bindVertical(item: ResizeItem) {
        findViewById<Group>(ViewIds.verticalGroup).visible()
        bindSeekBar(findViewById(ViewIds.verticalSeekBar), item, ResizeDirection.VERTICAL)
    }

    private fun bindScale(item: ResizeItem) {
        findViewById<Group>(ViewIds.scaleGroup).visible()
        bindSeekBar(findViewById(ViewIds.scaleSeekBar), item, ResizeDirection.SCALE)
    }

    /**
     * The layout is inflated without a parent, which is why InflateParams is suppressed, and the
     * panel starts collapsed.
     */
    override fun initContent(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_resize, null)
        isExpanded = false
        setContent(view)
    }

    fun applyResizeMode(item: ResizeItem) {
        // All groups are hidden first so sliders bound for an earlier item do not stay visible.
        findViewById<Group>(ViewIds.verticalGroup).gone()
        findViewById<Group>(ViewIds.horizontalGroup).gone()
        findViewById<Group>(ViewIds.scaleGroup).gone()
        when (item.resizeMode()) {
            ResizeDirection.HORIZONTAL -> bindHorizontal(item)
            ResizeDirection.VERTICAL -> bindVertical(item)
            // INDEPENDENT shows both horizontal and vertical bars, and each one resizes its own
            // direction.
            ResizeDirection.INDEPENDENT -> {
                bindHorizontal(item)
                bindVertical(item)
            }
            ResizeDirection.SCALE -> bindScale(item)
            else -> Unit
        }
        expand()
    }
}
