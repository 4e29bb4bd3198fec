package app.text

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports after every edit whether the text holds anything besides blanks.
 */
class TextStateWatcher(private val onStateChanged: (hasText: Boolean) -> Unit) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        onStateChanged(!editable.isNullOrBlank())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
