package app.util2

import android.widget.TextView

/**
 * The view's current text as a plain string.
 */
val TextView.stringText: String
    get() = text.toString()
