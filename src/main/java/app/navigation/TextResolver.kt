/*
 * Turns Text2 values into display strings through a Context, and adds helpers that build a Text2
 * or fall back to an empty literal instead of null.
 */
package app.navigation

import android.content.Context

internal fun Text2.resolve(context: Context): String {
    // FormatRes arguments that are themselves Text2 are resolved first, recursively, and Concat
    // joins its parts with no separator.
    return when (this) {
        is Text2.Literal -> value
        is Text2.StringRes -> context.getString(resId)
        is Text2.PluralRes -> context.resources.getQuantityString(this.pluralResId, this.quantity, *this.args.toTypedArray())
        is Text2.FormatRes -> context.getString(this.resId, *this.args.map { if (it is Text2) it.resolve(context) else it }.toTypedArray())
        is Text2.Concat -> this.parts.joinToString(separator = "") { it.resolve(context) }
    }
}

fun literal(s: String?): Text2 = Text2.Literal(s.orEmpty())

internal fun Text2?.orEmpty(): Text2 =  this ?: Text2.Literal("")
