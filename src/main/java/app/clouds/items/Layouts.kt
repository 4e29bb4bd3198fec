package app.clouds.items

import com.meltadex.android.R

/**
 * Layouts of the cloud screens.
 */
object Layouts {
    val cloudActivity: Int = R.layout.sn_cloud_activity
}
