package com.meltadex.common.validators

/**
 * Thrown by the validator repository for any failure while loading validators.
 */
class ValidatorRepoException(cause: Throwable) : Exception(cause)
