/*
 * Wraps a possibly null value in a non-null inline holder.
 */
package app.util2

@JvmInline
value class Optional<T>(
    val value: T? = null
)
