package app.analytics

/**
 * Defaults to "save-document"; an explicit argument replaces that string.
 */
@JvmInline
value class SaveDocument(override val value: String = "save-document") : ValueProvider
