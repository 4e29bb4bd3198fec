package util

import android.widget.TextView
import app.navigation.Text2
import app.navigation.resolve

/**
 * Shows [text] resolved against this view's context.
 */
fun TextView.setFormattedText(text: Text2) {
    this.text = text.resolve(context)
}
