/*
 * Shows the selected documents as preview tiles. setDocuments merges incoming documents and
 * animates the change through DiffUtil, and tapping a tile removes it through removeDocument. Both
 * paths report size changes through the single onEmpty callback. The ids of the remaining
 * documents are read back with getDocumentIds.
 */
package app.createfolder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemSelectedDocBinding
import app.util2.inflateLayout

class SelectedDocsAdapter(
    private val requestManager: RequestManager,
    private val onEmpty: () -> Unit
) : RecyclerView.Adapter<SelectedDocsAdapter.ViewHolder>() {

    private var items: MutableList<SelectedDocumentDTO> = ArrayList()

    fun getDocumentIds(): List<String> {
        // Skips entries with an empty id, such as a DTO built with its defaults.
        return items.filter { it.documentId.isNotEmpty() }.map { it.documentId }
    }

    fun hasDocuments(): Boolean = items.isNotEmpty()

    fun setDocuments(documentList: List<SelectedDocumentDTO>) {
        // The snapshot is taken before appending so the diff compares old against merged.
        // Appending [A, B] to [A] gives [A, A, B], and distinct() leaves [A, B]; entries that
        // differ only in previewLink both stay.
        val oldList = items.toList()
        // Merge the new documents into the current list, dropping duplicates
        items.addAll(documentList)
        items = items.distinct().toMutableList()
        DiffUtil.calculateDiff(ItemDiffCallback(items, oldList)).dispatchUpdatesTo(this)

        // onEmpty runs here whenever the merged list has items, and in removeDocument when the
        // last item goes.
        if (items.size > 0) {
            onEmpty.invoke()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    private fun removeDocument(document: SelectedDocumentDTO) {
        // The list is duplicate-free after distinct(), so the first match is the tapped entry.
        val index = items.indexOf(document)
        items.removeAt(index)
        notifyItemRemoved(index)
        if (items.isEmpty()) onEmpty.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflateLayout(
            layoutId = R.layout.item_selected_doc
        )

        // A tap on any tile removes that tile's document from this adapter.
        return ViewHolder(view, requestManager, this::removeDocument)
    }

    class ViewHolder(
        view: View,
        private val glide: RequestManager,
        private val onItemClick: (document: SelectedDocumentDTO) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is made on first access from the holder's itemView.
         */
        private val viewBinding: ItemSelectedDocBinding by LazyViewBindingProperty { holder ->
            ItemSelectedDocBinding.bind(holder.itemView)
        }

        fun bind(document: SelectedDocumentDTO) {
            // With no preview link any image a recycled holder last showed is cleared.
            document.previewLink?.also {
                viewBinding.documentPreview.loadImage(it, glide)
            } ?: viewBinding.documentPreview.clearImage(glide)

            itemView.setOnClickListener { onItemClick(document) }
        }
    }
}
