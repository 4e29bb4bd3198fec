package com.meltadex.core.exceptions

/**
 * No signed-in user is stored, or the stored one can't be read; the cause, when given, tells why.
 */
class NoUserFoundException(cause: Throwable? = null) : Exception(cause)
