/*
 * Holds the default email subject and message that a signer's own texts are compared against.
 */
package app.signers.model

data class EmailSettings(
    val subject: String? = null,
    val msg: String? = null,
)
