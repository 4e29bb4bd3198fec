package res

import com.meltadex.android.R

/**
 * Button texts used by the terms of service dialog.
 */
object StringIds {
    val positiveButton = R.string.tos_dialog_accept
}
