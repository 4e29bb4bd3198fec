package errors

/**
 * Both the email and the password are empty.
 */
class EmptyCredentialsException : IllegalArgumentException("Both the email and the password are empty")
