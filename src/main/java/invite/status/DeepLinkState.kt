package invite.status

/**
 * How far the signer is with the fields: required fields in total and completed, whether the
 * client may start, and how many available fields are completed.
 */
data class DeepLinkState(
    val requiredTotal: Int,
    val requiredCompleted: Int,
    val clientCanStart: Boolean,
    val optionalCompleted: Int
)
