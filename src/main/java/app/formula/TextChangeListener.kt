/*
 * Adapts TextWatcher to one callback that gets the full text after each edit; a null Editable
 * arrives as the string "null".
 */
package app.formula

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(
    private val onChanged: ((String) -> Unit)? = null,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        onChanged?.invoke(s.toString())
    }
}
