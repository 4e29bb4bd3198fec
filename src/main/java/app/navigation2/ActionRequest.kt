package app.navigation2

import com.meltadex.android.R

/**
 * Texts shared by the print, share and email actions.
 */
object ActionRequest {
    /** Shown when an action fails with no message of its own. */
    @JvmField val defaultErrorRes = R.string.action_default_error
}
