/*
 * Displays drive folders and files in a RecyclerView list. onCreateViewHolder inflates a folder
 * row or a file row depending on the view type. onBindViewHolder then fills that row from the
 * inherited items list, after first letting the base adapter bind it. File rows also receive the
 * transfer mode, which they use to decide whether they are enabled.
 */
package app.clouds.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveItem.DriveFile
import app.cloud2.DriveItem.DriveFolder
import app.cloud2.DriveItem
import app.transfer.TransferRequest
import app.util2.inflateLayout
import clouds.ui.FolderItemsAdapter

internal class CloudItemAdapter(
    private val mode: TransferRequest,
    onItemClick: (DriveItem) -> Unit,
) : FolderItemsAdapter(onItemClick) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        // Each cast relies on the view type for this position matching the item's subclass; if
        // they do not match, the cast throws ClassCastException.
        when(holder) {
            is FolderViewHolder -> holder.bind(items[position] as DriveFolder)
            is FileViewHolder -> holder.bind(items[position] as DriveFile, mode)
            else -> Unit // NO-OP
        }
    }

    /**
     * Any view type other than TYPE_FOLDER or TYPE_FILE fails immediately, because error throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when(viewType) {
            FolderItemsAdapter.TYPE_FOLDER -> {
                val view = parent.inflateLayout(
                    Layouts.folderItemLayout
                )
                FolderViewHolder(view)
            }
            FolderItemsAdapter.TYPE_FILE -> {
                val view = parent.inflateLayout(
                    Layouts.fileItemLayout
                )
                FileViewHolder(view)
            }
            else -> error("Undefined view type : $viewType")
        }
}
