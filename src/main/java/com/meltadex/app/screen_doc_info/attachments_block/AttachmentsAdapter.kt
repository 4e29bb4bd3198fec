package com.meltadex.app.screen_doc_info.attachments_block

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.document7.AttachmentViewDetails
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.AttachmentNameBinding as ItemDocumentInfoAttachmentsBlockBinding
import app.util2.inflateLayout

/**
 * Shows one row per attachment; a click reports that row's AttachmentViewDetails.
 */
class AttachmentsAdapter : RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder>() {

    private var clickListener: ((AttachmentViewDetails) -> Unit)? = null
    private var attachments: List<AttachmentViewDetails> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = parent.inflateLayout(R.layout.item_document_info_attachments_block)
        return AttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    /**
     * Replaces the whole list and redraws every row; no diffing is done. Rows read the listener
     * when clicked, so every row uses the one from the latest call.
     */
    fun updateItems(items: List<AttachmentViewDetails>, clickListener: (AttachmentViewDetails) -> Unit) {
        this.clickListener = clickListener
        this.attachments = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewBinding: ItemDocumentInfoAttachmentsBlockBinding by viewBinding(ItemDocumentInfoAttachmentsBlockBinding::bind)

        fun bind(details: AttachmentViewDetails) {
            viewBinding.attachmentName.text = details.originalAttachmentName
            viewBinding.root.setOnClickListener {
                // Reads the adapter's current listener at click time; a null listener makes the
                // click a no-op.
                clickListener?.invoke(details)
            }
        }
    }
}
