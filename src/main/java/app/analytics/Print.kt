package app.analytics

/**
 * Defaults to "print"; an explicit argument replaces that string.
 */
@JvmInline
value class Print(override val value: String = "print") : ValueProvider
