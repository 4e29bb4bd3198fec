/*
 * Binds a FolderContent into a folder row whose leading icon acts as a menu button. Row taps, long
 * taps and icon taps are routed to the DocumentActionListener. The background resource given at
 * construction is applied to the leading icon on every bind. A disabled folder turns off its icon
 * and dims the row.
 */
package app.documents.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.TextResolver
import app.util.applyEnabledAlpha
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.FolderItemBinding as ItemFolderListNewBinding
import document3.FolderContent
import document3.ViewState

class FolderViewHolder(
    view: View,
    private val listener: DocumentActionListener,
    private val backgroundRes: Int
) : RecyclerView.ViewHolder(view) {

    private val binding by viewBinding { ItemFolderListNewBinding.bind(it.itemView) }

    fun bind(document: FolderContent, viewState: ViewState) {
        binding.root.setOnClickListener { listener.onDocumentClick(document) }
        binding.root.setOnLongClickListener { listener.onDocumentLongClick(document) }
        binding.name.text = TextResolver.resolve(document.title, binding.name.context)
        binding.createdDate.text =
            TextResolver.resolve(TextResolver.literal(DateFormatter.formatLongDate(document.created)), binding.createdDate.context)
        // Shown as a plain number, not the plural string used by FolderV2ViewHolder.
        binding.itemsCount.text = document.innerItemsCount.toString()
        binding.leadingIcon.setBackgroundResource(backgroundRes)
        binding.leadingIcon.setOnClickListener { listener.onDocumentMenuClick(document) }
        binding.icon.setBackgroundResource(R.drawable.ic_folder_icon_new)
        // A disabled view does not report clicks, so this stops menu taps for disabled folders;
        // the row's own listeners set above are left as they are.
        binding.leadingIcon.isEnabled = document.isEnabled
        binding.root.applyEnabledAlpha(document.isEnabled)
    }

}
