package extensions

import android.view.View
import androidx.annotation.StringRes
import app.util2.ViewUtils

/** Makes [view] visible. */
fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Hides [view] (GONE). */
fun hide(view: View) {
    view.visibility = View.GONE
}

/** Fades [view] in and makes it visible. */
fun showAnimated(view: View) = ViewUtils.fadeIn(view)

/** Fades [view] out and hides it (GONE) when the fade is over. */
fun hideAnimated(view: View) = ViewUtils.fadeOut(view)

/** The string [stringRes] in this view's context. */
fun View.textOf(@StringRes stringRes: Int): String = context.getString(stringRes)
