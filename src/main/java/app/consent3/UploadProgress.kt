/*
 * Pairs a name with a map from string keys to Long sizes.
 */
package app.consent3

internal class UploadProgress(
    val name: String,
    val sizes: Map<String, Long>
)
