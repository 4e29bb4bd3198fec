package icons

import com.meltadex.android.R

/**
 * Images shown at the top of alert dialogs.
 */
object DialogIcons {
    @JvmField val SUCCESS = R.drawable.ic_status_success
}
