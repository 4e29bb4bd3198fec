package app.clouds.items

import com.meltadex.android.R

/**
 * Icons of the file rows in the cloud screens, by kind of file.
 */
object FileIcon {
    @JvmField val firstOptionIcon = R.drawable.ic_cloud_file_doc
    @JvmField val fourthOptionIcon = R.drawable.ic_cloud_file_image
    @JvmField val sixthOptionIcon = R.drawable.ic_cloud_file_pdf
    @JvmField val defaultIcon = R.drawable.ic_cloud_file_other
}
