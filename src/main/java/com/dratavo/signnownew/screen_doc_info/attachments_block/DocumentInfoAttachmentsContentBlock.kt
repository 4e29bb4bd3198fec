/*
 * Content block titled Attachments whose content is a vertical RecyclerView backed by one
 * AttachmentsAdapter. setAttachments marks the block active only when the list is non-empty, then
 * passes the items and the click callback to the adapter. The list view is built lazily the first
 * time contentView is read.
 */
package com.dratavo.signnownew.screen_doc_info.attachments_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratavo.signnownew.screen_doc_info.ContentBlock
import com.meltadex.android.R
import pe.StringResources
import qe.Attachment

class DocumentInfoAttachmentsContentBlock : ContentBlock {

    override var expanded: Boolean = false

    /**
     * Lazy creation means the RecyclerView is built only when the block first reads contentView,
     * and it reuses the adapter created with the block.
     */
    override val contentView: View by lazy { createRecyclerView() }

    private val adapter = AttachmentsAdapter()

    override val title: String
        get() = StringResources.getString(R.string.attachments)

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    fun setAttachments(attachments: List<Attachment>, onItemClick: (Attachment) -> Unit) {
        setActive(attachments.isNotEmpty())
        return adapter.setItems(attachments, onItemClick)
    }

    private fun createRecyclerView(): View {
        return RecyclerView(
            context
        ).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@DocumentInfoAttachmentsContentBlock.adapter
            // Turns off the overscroll effect at the list edges.
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
