/*
 * Extension helpers that configure, read and observe EditText fields. Text is exposed as a plain
 * String, either on demand or through TextWatchers that act only after each change. The caret can
 * be located in pixels or moved to the end after setting text, and editor actions are narrowed to
 * search, done or Enter before a callback runs.
 */
package app.util2

import android.graphics.Point
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

fun EditText.setupMultiline(lines: Int = 3) {
    isSingleLine = false
    // setRawInputType changes the content type without replacing the key listener or
    // transformation set by isSingleLine.
    setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT)
    maxLines = lines
    setLines(lines)
    // Lets text beyond the fixed line count scroll inside the view.
    movementMethod = ScrollingMovementMethod.getInstance()
}

/**
 * Returns a Point containing x/y(Bottom) of the cursor within the layout of the Edit text
 */
fun EditText.getCursorPoint(): Point {
    val pos = selectionEnd
    val line = layout.getLineForOffset(pos)
    val baseline = layout.getLineBaseline(line)
    val descent: Int = if (line >= 0) layout.getLineDescent(line) else 0

    //Xcoord
    val xCoord = layout.getPrimaryHorizontal(pos)

    // YCoord: the bottom of the caret line, i.e. its baseline plus its (positive) descent.
    val yCoord = baseline + descent

    // x is truncated to whole pixels; y is the baseline plus the descent, so baseline 40 and
    // descent 9 give 49.
    return Point(xCoord.toInt(), yCoord)
}

/**
 * Gets the String at editText
 */
fun EditText.getTextString(): String = getText().toString()

/**
 * The text of [editText] as a plain string.
 */
fun getInputText(editText: EditText): String = editText.getTextString()

/**
 * Listens to the TextChangedListener
 */
fun EditText.observeText(onChanged: (editable: String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // A null Editable is reported as an empty string.
        onChanged.invoke(editable?.toString() ?: "")
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
})

/**
 * Listens to the TextChangedListener
 */
fun EditText.observeEditable(onChanged: (editable: Editable) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Unlike observeText, a null Editable throws IllegalArgumentException instead of being
        // passed on.
        editable?.let { onChanged.invoke(it) } ?: throw IllegalArgumentException("Editable received as null")
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
})

/**
 * Sets Text and Moves Cursor to the End.
 */
fun EditText.setTextAndCursorToEnd(s: String?) {
    setText(s)
    // Null text puts the caret at 0; otherwise it goes after the last character.
    setSelection(s?.length ?: 0)
}

fun TextInputLayout.setErrorRes(@StringRes stringRes: Int) {
    error = context.getString(stringRes)
}

/**
 * Picks hintResId when flag is true and normalResId otherwise, then passes it with this field to
 * util.setFontRes.
 */
fun EditText.setTextByFlag(
    flag: Boolean,
    @FontRes hintResId: Int, @FontRes normalResId: Int
) = util.setFontRes(this, if (flag) hintResId else normalResId)

fun EditText.setOnEditorActionListener(onAction: (view: TextView) -> Boolean) {
    // Returns the callback's result for search, done or an Enter key-down, and false otherwise so
    // the system handles other actions.
    setOnEditorActionListener { view, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_DONE
            || event?.action == KeyEvent.ACTION_DOWN
            && event.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            onAction.invoke(view)
        } else false
    }
}
