package errors

/**
 * The email is not a valid address.
 */
class InvalidLoginException : IllegalArgumentException("The email is not a valid address")
