package uikit

import android.view.Gravity
import com.meltadex.android.R

/**
 * Shared values of the kit's alert dialogs.
 */
object ResIds {
    @JvmField val positiveButton = R.string.c_ok
    const val messageGravity = Gravity.CENTER
}
