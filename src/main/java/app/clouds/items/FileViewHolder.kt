package app.clouds.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveFile
import app.transfer.TransferRequest
import app.media.MenuItem2
import app.util2.setEnabledState
import app.util2.toFileType
import app.binding.field.FileItemBinding
import m6.g_2

/**
 * Row for a single drive file showing its icon and name, enabled or disabled by transfer mode and
 * file type.
 */
internal class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The binding is built lazily from this holder's item view.
     */
    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder -> FileItemBinding.bind(holder.itemView) }

    fun bind(item: DriveFile, mode: TransferRequest) {
        val fileType = toFileType(
            item.type
        )

        // A row is disabled for an export request or for an unsupported file type.
        viewBinding.root.setEnabledState(mode !is TransferRequest.ExportRequest && fileType !is MenuItem2.Unsupported)
        viewBinding.ivFileIcon.setImageResource(fileType.getFileIcon())
        viewBinding.tvFileName.text = item.name
    }

    /**
     * Groups of options share one icon, and every other value falls back to the default icon.
     */
    private fun MenuItem2.getFileIcon() = when (this) {
        MenuItem2.FIRST_OPTION, MenuItem2.SECOND_OPTION -> FileIcon.firstOptionIcon
        MenuItem2.FOURTH_OPTION, MenuItem2.FIFTH_OPTION, MenuItem2.SEVENTH_OPTION -> FileIcon.fourthOptionIcon
        MenuItem2.SIXTH_OPTION -> FileIcon.sixthOptionIcon
        else -> FileIcon.defaultIcon
    }
}
