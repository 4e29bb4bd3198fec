package eh

import com.meltadex.android.R

/**
 * String resources of the messages that the app's exceptions carry (ExceptionSN.messageRes).
 */
object ErrorCodes {
    @JvmField val general_error = R.string.general_error
    @JvmField val network_not_available_error = R.string.network_not_available_error
    @JvmField val invalid_credentials_error = R.string.invalid_credentials_error
    @JvmField val invalid_document_password_error = R.string.invalid_document_password_error
    @JvmField val email_can_not_be_your_own_error = R.string.email_can_not_be_your_own_error
    @JvmField val signer_email_can_not_be_empty_error = R.string.signer_email_can_not_be_empty_error
    @JvmField val unexpected_char_error = R.string.unexpected_char_error
    @JvmField val user_email_exists_error = R.string.user_email_exists_error
}
