/*
 * Resolves a Text2 against the view's own context and sets it with the given buffer type.
 */
package app.editor.util

import android.widget.TextView
import app.navigation.Text2
import app.navigation.TextResolver

internal fun TextView.setStyledText(text: Text2, type: TextView.BufferType = TextView.BufferType.NORMAL) =
    setText(TextResolver.resolve(text, context), type)
