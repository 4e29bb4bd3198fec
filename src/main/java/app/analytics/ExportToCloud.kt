/*
 * Wraps a string as a ValueProvider, which is export-to-cloud when no argument is given.
 */
package app.analytics

@JvmInline
value class ExportToCloud(override val value: String = "export-to-cloud") : ValueProvider
