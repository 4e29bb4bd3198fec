package freeform

/**
 * One free-form signing request of a document: the invited email and the message sent with it.
 */
data class FreeFormItem(
    val documentId: String,
    val email: String,
    val message: String
)
