package com.meltadex.common.validators

/**
 * Wraps a failure of the validator lookup for the crash report.
 */
class KmpExpAltBranchException(cause: Throwable) : Exception(cause)
