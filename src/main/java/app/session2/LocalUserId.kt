package app.session2

/**
 * Special object which keeps the user's id in local matters.
 */
@JvmInline
value class LocalUserId(val id: String)
