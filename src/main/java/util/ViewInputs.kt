package util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.TextFileUtils

/**
 * The direct children of [group], in order; a snapshot that later changes don't reach.
 */
fun getChildren(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

/**
 * The view's current text as a plain string.
 */
fun TextView.getTextAsString(): String = text.toString()

/**
 * Whether the string, trimmed, is an email address.
 */
fun String.isEmailAddress(): Boolean = TextFileUtils.isEmailAddress(this)

/**
 * Calls [action] with this view on every editor action (the keyboard's done/next key); its result
 * tells whether the action was handled.
 */
fun TextView.onEditorAction(action: (TextView) -> Boolean) {
    setOnEditorActionListener { view, _, _ -> action(view) }
}

/**
 * Hides the soft keyboard shown for [view].
 */
fun hideKeyboard(view: View) = hideKeyboard(view.context, view)

/**
 * Applies the text appearance [style] to the view's text.
 */
fun TextView.setAutoSizeText(@androidx.annotation.StyleRes style: Int) {
    androidx.core.widget.TextViewCompat.setTextAppearance(this, style)
}

/**
 * Calls [action] on every editor action (the keyboard's done key); its result tells whether the
 * action was handled.
 */
fun TextView.setOnEditorActionCallback(action: () -> Boolean) {
    setOnEditorActionListener { _, _, _ -> action() }
}
