/*
 * Shows a document's attachments as a vertical list inside a collapsible content block whose title
 * comes from the attachments string resource. The adapter exists from construction, but the
 * RecyclerView is built lazily on the first read of contentView. So setItems can run before the
 * view exists, and the data waits in the adapter until then. setItems marks the block active only
 * for a non-empty list and passes the list and click listener straight to the adapter.
 */
package com.meltadex.app.screen_doc_info.attachments_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.document7.AttachmentViewDetails
import com.meltadex.android.R
import com.meltadex.app.screen_doc_info.ContentBlock

class DocumentInfoAttachmentsContentBlock : ContentBlock {

    private val contentViewLazy = lazy { createContentView() }
    private val adapter = AttachmentsAdapter()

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
        get() = context.getString(R.string.attachments)

    private fun createContentView(): View {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@DocumentInfoAttachmentsContentBlock.adapter
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    fun setItems(attachments: List<AttachmentViewDetails>, clickListener: (AttachmentViewDetails) -> Unit) {
        active = attachments.isNotEmpty()
        adapter.updateItems(attachments, clickListener)
    }
}
