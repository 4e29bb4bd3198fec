/*
 * Content block titled History that shows history items in a vertical RecyclerView. setItems
 * activates the block only for a non-empty list and hands the items to the adapter. Only then does
 * it call updateState and updateToggle with false. The list is created lazily, has its own nested
 * scrolling turned off, and adds item dividers plus a top margin on the first item only.
 */
package com.dratavo.signnownew.screen_doc_info.history_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratavo.signnownew.screen_doc_info.ContentBlock
import com.meltadex.android.R
import pe.StringResources
import ye.MarginItemDecoration

class DocumentInfoHistoryContentBlock : ContentBlock {

    override var expanded: Boolean = false
    override val contentView: View by lazy { createRecyclerView() }

    override val title: String
        get() = StringResources.getString(R.string.history)

    private val adapter = HistoryAdapter()

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    fun setItems(list: List<HistoryItem>) {
        setActive(list.isNotEmpty())
        adapter.setItems(list)
        // For an empty list, the state and toggle are left as they were.
        if (list.isNotEmpty()) {
            updateState(false)
            updateToggle(false)
        }
    }

    private fun createRecyclerView(): View {
        return RecyclerView(
            context
        ).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@DocumentInfoHistoryContentBlock.adapter
            overScrollMode = View.OVER_SCROLL_NEVER
            // With nested scrolling off, the list does not take part in nested scrolling with an
            // enclosing scrolling parent.
            isNestedScrollingEnabled = false
            // Adds dividers between history rows, using the history-item padding dimension.
            addItemDecoration(
                HistoryDividerDecoration(
                    context,
                    StringResources.getDimensionPixelSize(R.dimen.divider_padding_history_item)
                )
            )
            // The top margin applies only to the first row, which spaces the list away from the
            // block title.
            addItemDecoration(
                MarginItemDecoration(
                    top = StringResources.getDimensionPixelSize(R.dimen.doc_info_block_margin_to_title),
                    firstItemOnly = true
                )
            )
        }
    }
}
