package app.clouds.items

import com.meltadex.android.R

/**
 * Texts of the cloud screens' naming dialogs.
 */
object ItemTitles {
    @JvmField val newFileName = R.string.cloud_new_file_name
    @JvmField val newFolderName = R.string.create_folder_screen_title
    @JvmField val nameHint = R.string.cloud_name_hint
}
