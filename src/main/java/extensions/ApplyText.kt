package extensions

import android.widget.TextView

/** Shows the given text in this view. */
fun TextView.applyText(text: CharSequence?) {
    this.text = text
}
