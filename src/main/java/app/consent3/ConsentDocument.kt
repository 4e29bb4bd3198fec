package app.consent3

/**
 * The url may be null.
 */
private class ConsentDocument(
    val name: String,
    val timestamp: Long,
    val url: String?,
)
