/*
 * Result of waiting for an SMS code: either the extracted code or a timeout.
 */
package com.meltadex.sms_reader

sealed interface OtpResult {

    @JvmInline
    value class Code(val code: String) : OtpResult

    object Timeout : OtpResult
}
