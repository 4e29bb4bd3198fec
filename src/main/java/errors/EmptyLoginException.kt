package errors

/**
 * The email is empty.
 */
class EmptyLoginException : IllegalArgumentException("The email is empty")
