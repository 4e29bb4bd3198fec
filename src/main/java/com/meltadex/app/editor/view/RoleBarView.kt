/*
 * Shows a horizontal, scrolling row of editor roles and reports taps through onItemClickListener.
 * setState hands the list to a ListAdapter, which diffs it against the current list and rebinds
 * only the rows that changed. Each row is a RoleItemView held by ItemViewHolder. Its click handler
 * is set again on every bind so that it refers to the role now bound. The layout manager is added
 * when the view is attached to a window, not during construction.
 */
package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import flags.OneTapInstrumentAddFlag
import app.recycler.SpacingItemDecoration
import app.util2.ContextUtils
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.app.editor.view.EditorRole.SelectableRole

class RoleBarView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ConstraintLayout(context, set) {

    var onItemClickListener : OnItemClickListener? = null

    /**
     * Resolved lazily on first use in init, which comes after inflateLayout, so the lookup finds
     * the inflated RecyclerView.
     */
    private val recyclerView : RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view)!! }

    private val adapter = Adapter()

    init {
        inflateLayout(R.layout.view_role_bar, true)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingItemDecoration(
            ContextUtils.getDimensionPixelOffset(context, R.dimen.view_margin_16dp),
            ContextUtils.getDimensionPixelOffset(context, R.dimen.editor_role_item_spacing),
            ContextUtils.getDimensionPixelOffset(context, R.dimen.editor_role_item_vertical_margin))
        )
        // With no item animator, rebinds after each submitList are applied at once instead of
        // cross-fading.
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guarded so that detaching and reattaching keeps the existing manager and its scroll
        // position. Until the first attach the list has no manager and lays out nothing.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL, false)
        }
    }

    fun setState(list: List<EditorRole>) {
        adapter.submitList(list)
    }

    private companion object {
        val diffCallback: DiffUtil.ItemCallback<EditorRole> = object : DiffUtil.ItemCallback<EditorRole>() {
            // Item identity is full equality, so any changed field makes the pair count as a
            // removal plus an insertion. The name check below only runs for pairs that are already
            // equal.
            override fun areItemsTheSame(oldItem: EditorRole, newItem: EditorRole): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: EditorRole, newItem: EditorRole): Boolean = oldItem.name == newItem.name
        }
    }

    interface OnItemClickListener {
        fun onItemClick(role: EditorRole)
    }

    private inner class Adapter : ListAdapter<EditorRole, ItemViewHolder>(diffCallback) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(RoleItemView(parent.context))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    private inner class ItemViewHolder(private val itemLayout: RoleItemView)
        : RecyclerView.ViewHolder(itemLayout) {

        fun bind(role: EditorRole) {
            itemLayout.bind(role)
            // Replaced on every bind, so a recycled holder reports the role it now shows rather
            // than the one it had before.
            itemLayout.setOnClickListener {
                // Haptic feedback fires only when the flag is off and the tap selects a selectable
                // role that is not yet selected. The listener is then called in every case.
                if (!OneTapInstrumentAddFlag.isEnabled() && role is SelectableRole && !role.isSelected) {
                    itemLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                }
                onItemClickListener?.onItemClick(role)
            }
        }
    }
}
