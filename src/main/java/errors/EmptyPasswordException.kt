package errors

/**
 * The password is empty.
 */
class EmptyPasswordException : IllegalArgumentException("The password is empty")
