package app.navigation

import android.content.Context

/**
 * Turns a [Text2] into the string it stands for, against the given context.
 */
object TextResolver {
    fun resolve(text: Text2, context: Context): String = text.resolve(context)

    /** A literal text; null becomes empty. */
    fun literal(s: String?): Text2 = app.navigation.literal(s)
}
