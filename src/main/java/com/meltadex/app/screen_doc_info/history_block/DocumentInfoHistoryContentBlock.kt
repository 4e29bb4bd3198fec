/*
 * Shows a document's history events as a vertical list inside a collapsible content block whose
 * title comes from the history string resource. The adapter exists from construction, while the
 * RecyclerView is built lazily on the first read of contentView, so setItems works before the view
 * exists. setItems sets active and refreshes the adapter, and for an empty list it also collapses
 * and disables the block.
 */
package com.meltadex.app.screen_doc_info.history_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.screen_doc_info.ContentBlock
import ui.decoration.GridOffsetDecoration
import util.getDimensionPixelOffset

class DocumentInfoHistoryContentBlock : ContentBlock {

    private val contentViewLazy = lazy { createContentView() }
    private val adapter: HistoryAdapter = HistoryAdapter()

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    override var expanded = false

    override val contentView: View by contentViewLazy

    override val title: String
        get() = context.getString(R.string.history)

    private fun createContentView(): View {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@DocumentInfoHistoryContentBlock.adapter
            overScrollMode = View.OVER_SCROLL_NEVER
            // Nested scrolling is off, so this list does not pass nested scroll events on to a
            // scrolling parent.
            isNestedScrollingEnabled = false

            addItemDecoration(
                DividerItemDecoration(
                    context,
                    context.getDimensionPixelOffset(R.dimen.divider_padding_history_item)
                )
            )
            // RecyclerView adds up the offsets of every decoration, so each item gets the
            // divider's room plus the top offset set here.
            addItemDecoration(
                GridOffsetDecoration(
                    top = context.getDimensionPixelOffset(R.dimen.doc_info_block_margin_to_title),
                    includeTop = true
                )
            )
        }
    }

    fun setItems(items: List<HistoryEventDocumentInfo>) {
        active = items.isNotEmpty()
        // The adapter is updated even for an empty list, so rows from an earlier call are cleared.
        adapter.updateItems(items)
        // With no entries the block collapses without animation and header clicks are switched off.
        if (items.isEmpty()) {
            collapse(animated = false)
            disable(isClickEnabled = false)
        }
    }
}
