/*
 * Shows one drive folder row; bind only writes the folder's name into the row's name text view,
 * using a binding created lazily from itemView.
 */
package app.clouds.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveItem.DriveFolder
import app.binding.field.FolderItemBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

internal class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> FolderItemBinding.bind(holder.itemView) }

    fun bind(item: DriveFolder) = viewBinding.tvFolderName.run {
        text = item.name
    }
}
