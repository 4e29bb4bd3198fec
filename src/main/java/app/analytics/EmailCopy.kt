/*
 * Wraps a string as a ValueProvider, which is email-a-copy when no argument is given.
 */
package app.analytics

@JvmInline
value class EmailCopy(override val value: String = "email-a-copy") : ValueProvider
