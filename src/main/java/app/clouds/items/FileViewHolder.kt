/*
 * Shows one drive file row. bind maps the file's type through TextFileUtils to a MenuItem2
 * category, and that category picks the icon. The category and the transfer mode together decide
 * whether the row is enabled.
 */
package app.clouds.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveItem.DriveFile
import app.transfer.TransferRequest
import app.media.MenuItem2
import app.util2.setEnabledWithAlpha as setEnabledState
import app.util2.TextFileUtils
import app.binding.field.FileItemBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

internal class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The binding is created lazily from itemView the first time bind uses it.
     */
    private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> FileItemBinding.bind(holder.itemView) }

    fun bind(item: DriveFile, mode: TransferRequest) {
        val fileType = TextFileUtils.toFileType(
            item.type
        )

        // The row is disabled for every export request, and also when the type maps to
        // EighthOption; in all other cases it is enabled.
        viewBinding.root.setEnabledState(mode !is TransferRequest.ExportRequest && fileType !is MenuItem2.EighthOption)
        viewBinding.ivFileIcon.setImageResource(fileType.getFileIcon())
        viewBinding.tvFileName.text = item.name
    }

    /**
     * Any category not listed in this when, including EighthOption, falls back to the default
     * icon.
     */
    private fun MenuItem2.getFileIcon() = when (this) {
        MenuItem2.FirstOption, MenuItem2.SecondOption -> FileIcon.firstOptionIcon
        MenuItem2.FourthOption, MenuItem2.FifthOption, MenuItem2.SeventhOption -> FileIcon.fourthOptionIcon
        MenuItem2.SixthOption -> FileIcon.sixthOptionIcon
        else -> FileIcon.defaultIcon
    }
}
