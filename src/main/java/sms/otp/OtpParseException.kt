/*
 * Wraps an OTP parse failure: the reason goes into the cause, and the user sees a generic error.
 */
package sms.otp

import app.errors2.ErrorWrapper
import app.navigation.Text2.StringRes
import com.meltadex.android.R

class OtpParseException(message: String) : ErrorWrapper(
    cause = Exception("Failed to parse OTP from message: $message"),
    error = StringRes(R.string.something_went_wrong)
)
