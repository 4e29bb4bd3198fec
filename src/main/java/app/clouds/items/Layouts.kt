package app.clouds.items

import com.meltadex.android.R

/**
 * Layouts of the cloud screens.
 */
object Layouts {
    val cloudActivity: Int = R.layout.sn_cloud_activity
    val folderItemLayout: Int = R.layout.cloud_folder_item
    val fileItemLayout: Int = R.layout.cloud_file_item
    val cloudSearchActivity: Int = R.layout.sn_cloud_search_activity
}
