/*
 * Joins the non-null, non-empty arguments in order, with the delimiter only between them.
 */
package app.media

object NonEmptyJoiner {
    fun join(vararg values: String?, delimiter: String) = values.fold("") { a, b ->
        b?.takeIf { it.isNotEmpty() }?.let { b ->
            a.takeIf { it.isNotEmpty() }?.let { "$it$delimiter" }.orEmpty() + b
        } ?: a
    }
}
