package app.session2

/**
 * Contains the user's email and subscription state.
 */
class UserEmailState(
    val email: String,
    val subscribed: Boolean
)
