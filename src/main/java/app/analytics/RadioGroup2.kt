package app.analytics

/**
 * Wraps the reported string of a radio group with no check on its content.
 */
@JvmInline
value class RadioGroup2(override val value: String) : ValueProvider
