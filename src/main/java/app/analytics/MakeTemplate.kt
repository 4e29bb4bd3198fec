package app.analytics

/**
 * Defaults to "make-template"; an explicit argument replaces that string.
 */
@JvmInline
value class MakeTemplate(override val value: String = "make-template") : ValueProvider
