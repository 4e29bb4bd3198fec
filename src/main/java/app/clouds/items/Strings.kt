package app.clouds.items

import com.meltadex.android.R

/**
 * Texts of the cloud screens' dialogs.
 */
object Strings {
    @JvmField val fileAlreadyExistTitle = R.string.cloud_file_already_exist_title
    @JvmField val fileAlreadyExistMessage = R.string.cloud_file_already_exist_message
    @JvmField val renameTitle = R.string.cloud_rename_title
    @JvmField val renameHint = R.string.rename_dialog_hint
    @JvmField val renameMessage = R.string.cloud_rename_message
    @JvmField val renameButton = R.string.cloud_rename_button
    @JvmField val nothingFound = R.string.cloud_nothing_found
}
