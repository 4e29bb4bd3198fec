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
        // The listener is captured when the holder is created; onBindViewHolder replaces the
        // row's click handler so it uses the listener from the latest updateItems.
        return AttachmentViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val details = attachments[position]
        holder.bind(details)
        holder.itemView.setOnClickListener {
            clickListener?.invoke(details)
        }
    }

    /**
     * Replaces the whole list and redraws every row; no diffing is done. The listener is stored
     * first so holders created during the redraw get the new one.
     */
    fun updateItems(items: List<AttachmentViewDetails>, clickListener: (AttachmentViewDetails) -> Unit) {
        this.clickListener = clickListener
        this.attachments = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    class AttachmentViewHolder(
        view: View,
        private val clickListener: ((AttachmentViewDetails) -> Unit)?
    ) : RecyclerView.ViewHolder(view) {

        private val viewBinding: ItemDocumentInfoAttachmentsBlockBinding by viewBinding(ItemDocumentInfoAttachmentsBlockBinding::bind)

        fun bind(details: AttachmentViewDetails) {
            viewBinding.attachmentName.text = details.originalAttachmentName
            viewBinding.root.setOnClickListener {
                // A null listener makes the click a no-op.
                clickListener?.invoke(details)
            }
        }
    }
}
