package app.signing

/**
 * An invite to sign a document.
 */
class Invite {

    /** The invited signer: the email the invite went to and the document it is for. */
    data class Signer(
        val email: String,
        val documentId: String,
    )
}
