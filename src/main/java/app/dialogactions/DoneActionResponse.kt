package app.dialogactions

import com.meltadex.android.R

/**
 * The "Done" action of an information dialog: it only closes the dialog.
 */
object DoneActionResponse {
    @JvmField val textRes = R.string.done
}
