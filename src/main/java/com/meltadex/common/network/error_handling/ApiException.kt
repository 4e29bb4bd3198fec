package com.meltadex.common.network.error_handling

/**
 * An error answer of the server: the HTTP status, the error code from the body and its message.
 */
class ApiException(
    val httpStatus: Int,
    val errorStatus: Int,
    val errorString: String,
) : Exception(errorString) {
    val errorCode: ApiErrorCode get() = ApiErrorCode.fromCode(errorStatus)
}
