package app.clouds.items

import com.meltadex.android.R

/**
 * Names of the cloud storages that documents can be exported to.
 */
object CloudTitles {
    @JvmField val googleDrive = R.string.cloud_google_drive
    @JvmField val dropbox = R.string.cloud_dropbox
    @JvmField val oneDrive = R.string.cloud_one_drive
    @JvmField val box = R.string.cloud_box
}
