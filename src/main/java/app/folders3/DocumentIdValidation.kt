package app.folders3

/**
 * The receiver as a document id; a blank id is not one, and fails with IllegalArgumentException.
 */
fun String.validate(): String {
    require(isNotBlank()) { "Document id is blank" }
    return this
}
