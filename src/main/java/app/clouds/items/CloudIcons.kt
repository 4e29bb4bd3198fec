package app.clouds.items

import com.meltadex.android.R

/**
 * Icons of the cloud storages that documents can be exported to.
 */
object CloudIcons {
    @JvmField val googleDrive = R.drawable.ic_cloud_google_drive
    @JvmField val dropbox = R.drawable.ic_cloud_dropbox
    @JvmField val oneDrive = R.drawable.ic_cloud_one_drive
    @JvmField val box = R.drawable.ic_cloud_box
}
