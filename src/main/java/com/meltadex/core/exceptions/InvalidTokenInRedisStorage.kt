package com.meltadex.core.exceptions

/**
 * Raised when the server reports invalid token data in its token storage; carries no resource or
 * message.
 */
class InvalidTokenInRedisStorage : ExceptionSN()
