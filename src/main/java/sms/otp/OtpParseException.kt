package sms.otp

import app.errors2.ErrorWrapper
import app.navigation.Text2.StringRes

/**
 * Every parse failure shows the user the same generic message, and the raw SMS reason is kept only
 * in the wrapped exception.
 */
class OtpParseException(message: String) : ErrorWrapper(
    error = Exception("Failed to parse OTP from message: $message"),
    text = StringRes(R.string.something_went_wrong)
)
