package app.analytics

/**
 * Defaults to "invite-to-sign"; an explicit argument replaces that string.
 */
@JvmInline
value class InviteToSign(override val value: String = "invite-to-sign") : ValueProvider
