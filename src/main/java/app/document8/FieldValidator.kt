package app.document8

/**
 * A text validator of a document: its pattern, an example value and the error text shown when a
 * value does not match.
 */
data class FieldValidator(
    val id: String,
    val name: String,
    val getExpression: String,
    val postExpression: String,
    val example: String,
    val errorText: String,
    val type: String
)
