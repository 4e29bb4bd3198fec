package utils

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import app.util2.observeEditable as observeEditableText
import app.util2.setOnEditorActionListener as setOnEditorAction

/**
 * Calls [onChanged] with the text after every change; nothing happens when there is no field (a
 * text input layout without its edit text).
 */
fun EditText?.observeEditable(onChanged: (editable: Editable) -> Unit) {
    this?.observeEditableText(onChanged)
}

/**
 * Calls [onAction] for the Done or Search action or an Enter key; nothing happens when there is no
 * field.
 */
fun EditText?.setOnEditorActionListener(onAction: (view: TextView) -> Boolean) {
    this?.setOnEditorAction(onAction)
}
