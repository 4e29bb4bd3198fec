/*
 * Shows instrument items in a horizontal RecyclerView whose content is set only through setState,
 * which ListAdapter diffs with ItemDiffCallback. Each bind wires click, long-click and drag
 * listeners that report the bound item back through onItemClick or onItemLongClick. Binding an
 * item in DragState starts a platform drag at once, and the drag's end is reported as a click.
 * With OneTapInstrumentAddFlag off, taps first play a select-then-deselect animation and report
 * only when it ends. hide and show slide the bar out or in and are guarded by the visible flag, so
 * repeated calls do nothing.
 */
package com.meltadex.app.editor.view.instrument_bar

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.DragEvent
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import animation.InstrumentAnimations
import com.daimajia.androidanimations.library.Techniques
import com.meltadex.android.R
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem.ItemState
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem.ItemType
import com.meltadex.app.view.bottom_persistent_view.EditorDragShadowBuilder
import app.ui.decoration.EdgePaddingDecoration
import flags.OneTapInstrumentAddFlag
import app.util2.ContextUtils
import app.util2.ViewUtils

class InstrumentPanelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var onItemClick: ((InstrumentBarItem) -> Unit)? = null
    var onItemLongClick: ((InstrumentBarItem) -> Unit)? = null

    /**
     * Holds the last requested visibility, not the view's actual state; it flips as soon as a fade
     * starts, before the animation finishes.
     */
    private var visible: Boolean = true

    private val adapter: Adapter = Adapter()

    init {
        setAdapter(adapter)
        addItemDecoration(getSpacingDecoration())
        // With no item animator, list updates from setState appear without RecyclerView's change
        // or move animations.
        itemAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A layout manager set before attach is kept; only when none exists is a left-to-right
        // horizontal one installed.
        if (layoutManager == null) layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /**
     * Paddings are read from dimension resources once, when the view is constructed.
     */
    private fun getSpacingDecoration(): EdgePaddingDecoration {
        return EdgePaddingDecoration(
                firstLeft = ContextUtils.getDimensionPixelOffset(context, R.dimen.editor_instrument_bar_horizontal_padding),
                right = ContextUtils.getDimensionPixelOffset(context, R.dimen.editor_instrument_bar_item_spacing),
                top = ContextUtils.getDimensionPixelOffset(context, R.dimen.view_indent_12dp),
                bottom = ContextUtils.getDimensionPixelOffset(context, R.dimen.view_indent_4dp)
        )
    }

    /**
     * When already hidden this returns early and onEnd is never invoked; otherwise onEnd is handed
     * to the fade-out helper.
     */
    fun hide(onEnd: (() -> Unit)? = null) {
        if (visible) {
            ViewUtils.fadeOutGone(this, Techniques.SlideOutDown, onEnd = onEnd)
        } else {
            return
        }
        visible = false
    }

    /**
     * Only animates when the bar was hidden; it takes no completion callback, unlike hide.
     */
    fun show() {
        if (visible) {
            return
        } else {
            ViewUtils.fadeInVisible(this, Techniques.SlideInUp)
        }
        visible = true
    }

    /**
     * Submitting a list whose item's state changed, for example to a new DragState, rebinds that
     * holder and so reruns bind.
     */
    fun setState(list: List<InstrumentBarItem>) {
        adapter.submitList(list)
    }

    private inner class Adapter : ListAdapter<InstrumentBarItem, ViewHolder>(
        getDiffCallback()
    ) {
        /**
         * viewType is ignored; every holder wraps a fresh InstrumentItemView.
         */
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    InstrumentItemView(group.context)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    inner class ViewHolder(val instrumentView: InstrumentItemView) : RecyclerView.ViewHolder(instrumentView) {

        /**
         * Listeners are replaced on every bind because they capture this exact item; a recycled
         * view therefore reports its newest item.
         */
        fun bind(item: InstrumentBarItem) {
            instrumentView.bind(item)
            instrumentView.setOnClickListener { handleItemClick(item, this, it) }
            instrumentView.setOnLongClickListener { handleItemLongClick(item, this, it) }

            val state = item.state
            if (state is ItemState.DragState) {
                val dragItem = state.dragItem
                val shadowBuilder = EditorDragShadowBuilder(dragItem)
                // The third argument becomes the drag's local state, so drop targets get the
                // instrument size, or null for read-only instruments.
                val size: Size? = if (dragItem.isReadOnly) null else dragItem.size
                instrumentView.startDragAndDrop(null, shadowBuilder, size, View.DRAG_FLAG_OPAQUE)
            }

            // Returning true from the listener keeps this view receiving drag events through
            // ACTION_DRAG_ENDED, which onDrop relies on.
            instrumentView.setOnDragListener { view: View, dragEvent: DragEvent -> onDrop(item, view, dragEvent) }
        }

        /**
         * Plays select then deselect on the item's colours and runs onEnd when the set ends;
         * Android also calls onAnimationEnd after a cancel, so onEnd runs then too.
         */
        private fun InstrumentItemView.animateSelection(
                item: InstrumentBarItem,
                onEnd: () -> Unit) {
            val context = this.context

            val iconView = findViewById<ImageView>(R.id.instrument_icon)

            val selectAnimator = InstrumentAnimations.createSelectAnimator(
                    this,
                    iconView,
                    item.colorSecondary.resolve(context),
                    item.colorPrimary.resolve(context),
                    item.colorPrimary.resolve(context),
                    ContextUtils.getColor(context, R.color.white),
                    R.drawable.editor_shape_instrument_item_background)
            // Takes the primary and secondary colours in the reverse order from the select
            // animator.
            val deselectAnimator = InstrumentAnimations.createDeselectAnimator(
                    this,
                    iconView,
                    item.colorPrimary.resolve(context),
                    item.colorSecondary.resolve(context),
                    ContextUtils.getColor(context, R.color.white),
                    item.colorPrimary.resolve(context))

            AnimatorSet()
                    .apply {
                        // The deselect animator starts only after the select animator finishes.
                        play(selectAnimator).before(deselectAnimator)
                        start()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {}

                            override fun onAnimationEnd(animation: Animator) {
                                onEnd.invoke()
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationStart(animation: Animator) {}

                        })
                    }
        }

        /**
         * With the flag on, the click is reported at once with no haptic or animation; otherwise
         * the view is rebound with the same item after the animation, and only then reported.
         */
        private fun InstrumentPanelView.handleItemClick(item: InstrumentBarItem, holder: ViewHolder, view: View) {
            if (OneTapInstrumentAddFlag.isEnabled()) {
                onItemClick?.invoke(item)
            } else {
                holder.instrumentView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                holder.instrumentView.animateSelection(item) {
                    holder.instrumentView.bind(item)
                    onItemClick?.invoke(item)
                }
            }
        }

        /**
         * Always consumes the long press; unlike a click, the animated path plays no haptic
         * feedback and does not rebind.
         */
        private fun InstrumentPanelView.handleItemLongClick(item: InstrumentBarItem, holder: ViewHolder, view: View): Boolean {
            if (OneTapInstrumentAddFlag.isEnabled()) {
                onItemLongClick?.invoke(item)
            } else {
                holder.instrumentView.animateSelection(item) {
                    onItemLongClick?.invoke(item)
                }
            }
            return true
        }

        private fun InstrumentPanelView.onDrop(item: InstrumentBarItem, view: View, dragEvent: DragEvent): Boolean {
            // Only the drag's end counts, and only for an item bound in DragState; the drop result
            // is not checked, so every ended drag reports a click.
            if (dragEvent.action == DragEvent.ACTION_DRAG_ENDED && item.state is ItemState.DragState) {
                onItemClick?.invoke(item)
            }
            return true
        }
    }

    private companion object {

        fun getDiffCallback(): DiffUtil.ItemCallback<InstrumentBarItem> = ItemDiffCallback()

        private class ItemDiffCallback : DiffUtil.ItemCallback<InstrumentBarItem>() {

            // DragState is a plain class, so two DragState items are equal only when they share
            // one instance; a fresh DragState therefore rebinds and starts a new drag.
            override fun areContentsTheSame(oldItem: InstrumentBarItem, newItem: InstrumentBarItem): Boolean {
                return oldItem == newItem
            }

            // Identity is the metadataType; names matter only when both sides are NamedItemType.
            // Same FieldType with different RoleIds gives false, while a ResourceItemType and a
            // NamedItemType with equal metadataType give true.
            override fun areItemsTheSame(oldItem: InstrumentBarItem, newItem: InstrumentBarItem): Boolean {
                val oldType = oldItem.type
                val newType = newItem.type

                var areSame = oldType.metadataType == newType.metadataType

                if (oldType is ItemType.NamedItemType && newType is ItemType.NamedItemType) {
                    val oldName = oldType.name
                    val newName = newType.name
                    areSame = areSame && oldName == newName
                }
                return areSame
            }
        }
    }
}
