/*
 * Binds a FolderContent into the second folder row layout. Taps and long taps go to the
 * DocumentActionListener, and a disabled folder's row is dimmed to alpha 0.4. The name, creation
 * date and a pluralised item count are then filled in.
 */
package app.documents.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.TextResolver
import app.util.applyEnabledAlpha
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.FolderItemBinding2 as ItemFolderListV2Binding
import document3.FolderContent

class FolderV2ViewHolder(
    view: View,
    private val listener: DocumentActionListener
) : RecyclerView.ViewHolder(view) {

    private val binding by viewBinding { ItemFolderListV2Binding.bind(it.itemView) }

    fun bind(document: FolderContent) {
        binding.root.setOnClickListener { listener.onDocumentClick(document) }
        binding.root.setOnLongClickListener { listener.onDocumentLongClick(document) }
        binding.root.applyEnabledAlpha(document.isEnabled, 0.4f)
        binding.tvFolderName.text = TextResolver.resolve(document.title, binding.tvFolderName.context)
        binding.tvFolderDate.text =
            TextResolver.resolve(TextResolver.literal(DateFormatter.formatLongDate(document.created)), binding.tvFolderDate.context)
        // innerItemsCount both picks the plural form and fills the format argument; for example, 1
        // selects the singular string and shows 1.
        binding.tvInnerItemsCount.text = binding.root.context.resources.getQuantityString(
            R.plurals.doc_count, document.innerItemsCount, document.innerItemsCount
        )
    }
}
