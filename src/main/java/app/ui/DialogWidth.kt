package app.ui

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment
import app.util2.dpToPx

// Stretches the dialog to the screen width minus horizontalMargin on each side.
fun DialogFragment.setDialogWidth(horizontalMargin: Int = 16) {
    // Clears the window background so only the content view's own background shows.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    // The margin is doubled, one per side, then converted from dp to pixels.
    val margin = dpToPx(horizontalMargin * 2)
    // A 1080 px screen with 16 dp margins at density 2 gives 1080 - 64 = 1016 px.
    view?.minimumWidth = screenWidth - margin
}
