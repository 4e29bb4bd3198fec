/*
 * Shows a list of signers, each row with a status icon and one contact line. submitItems swaps in
 * the whole list, and rows are bound by position from it. Each view holder creates its view
 * binding lazily from its itemView.
 */
package app.signer

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import com.meltadex.android.R
import app.ui.binding.SignerStatusBinding as ItemDocumentInfoSignersBlockBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class DocumentInfoSignersAdapter : RecyclerView.Adapter<DocumentInfoSignersAdapter.DocumentInfoSignerViewHolder>() {
    private var items: List<DocumentInfoSignerItem> = emptyList()

    /**
     * Keeps the given list by reference, with no copy or diff. notifyDataSetChanged then rebinds
     * every visible row, even when only one item changed.
     */
    fun submitItems(list: List<DocumentInfoSignerItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentInfoSignerViewHolder {
        return DocumentInfoSignerViewHolder(parent.inflateLayout(R.layout.item_document_info_signers_block))
    }

    override fun onBindViewHolder(holder: DocumentInfoSignerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class DocumentInfoSignerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created from itemView on first access, then reused on every later bind of
         * this holder.
         */
        private val binding: ItemDocumentInfoSignersBlockBinding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
            ItemDocumentInfoSignersBlockBinding.bind(viewHolder.itemView)
        }

        /**
         * The icon comes from status.iconRes. The elvis operator checks only for null, so an empty
         * phone number still wins and the e-mail is not shown.
         */
        fun bind(item: DocumentInfoSignerItem) {
            binding.signerStatusIcon.setImageResource(item.status.iconRes)
            // Phone number takes precedence; the e-mail is shown only when no phone number is set
            binding.signerEmail.text = item.phoneNumber ?: item.email
        }
    }
}
