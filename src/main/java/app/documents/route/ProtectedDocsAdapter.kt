/*
 * Shows protected documents in a RecyclerView, one row per document, with its name and formatted
 * creation date. setItems replaces the whole list. Each bind sets the row's text and click handler
 * from the document at that position. The optional click callback goes to every holder when it
 * binds, so a null callback leaves rows that do nothing when tapped.
 */
package app.documents.route

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.resolve
import app.sync.ProtectedDocument
import app.util2.inflateLayout
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.meltadex.android.R
import app.ui.binding.DocumentItemBinding2 as ItemDocumentListProtectedBinding

class ProtectedDocsAdapter(
    private val onItemClick: ((ProtectedDocument) -> Unit)? = null
) : RecyclerView.Adapter<ProtectedDocsAdapter.ViewHolder>() {

    /**
     * The adapter's own list; setItems copies entries into it, so later changes to the caller's
     * list do not show here.
     */
    private val items = mutableListOf<ProtectedDocument>()

    fun setItems(items: List<ProtectedDocument>) {
        this.items.clear()
        this.items += items
        // Every row is redrawn, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            parent.inflateLayout(R.layout.item_document_list_protected)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is built from this holder's itemView on first access and reused on later
         * binds.
         */
        private val binding: ItemDocumentListProtectedBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemDocumentListProtectedBinding.bind(holder.itemView)
        }

        fun bind(
            protectedDoc: ProtectedDocument,
            onItemClick: ((ProtectedDocument) -> Unit)?
        ) {
            // The listener is set again on each bind, so a recycled row opens the document it now
            // shows, not the one it showed before.
            binding.root.setOnClickListener {
                onItemClick?.invoke(protectedDoc)
            }
            binding.documentTitle.text = protectedDoc.documentName
            // formatDateAndTime returns a text that still needs a Context; the row view's own
            // context resolves it.
            binding.documentDate.text =
                DateFormatter.instance.formatDateAndTime(protectedDoc.created)
                    .resolve(binding.documentDate.context)
        }
    }
}
