/*
 * Lets DiffUtil compare two lists of SelectedDocumentDTO: rows count as the same item when their
 * previewLink matches, and as unchanged when their documentId matches, with two empty entries
 * matching in both checks.
 */
package app.createfolder

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(private val oldItems: List<SelectedDocumentDTO>,
                       private val newItems: List<SelectedDocumentDTO>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int =
            newItems.size

    override fun getNewListSize(): Int =
            oldItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val itemOld = newItems[oldItemPosition]
        val itemNew = oldItems[newItemPosition]
        return itemOld.previewLink == itemNew.previewLink || (itemOld.isEmpty && itemNew.isEmpty)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val itemOld = newItems[oldItemPosition]
        val itemNew = oldItems[newItemPosition]
        // Content equality rests on documentId alone, so a change to any other field does not
        // trigger a rebind.
        return itemOld.documentId == itemNew.documentId || (itemOld.isEmpty && itemNew.isEmpty)
    }
}
