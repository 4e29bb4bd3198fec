package com.meltadex.common.network.error_handling

/**
 * The error codes of the server body that the app reacts to; any other code is UNKNOWN.
 */
enum class ApiErrorCode(val code: Int) {
    INVALID_TOKEN(997),
    UBM_LIMIT_REACHED(65629),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): ApiErrorCode = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
