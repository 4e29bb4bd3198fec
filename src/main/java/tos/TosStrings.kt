package tos

import com.meltadex.android.R

/**
 * Texts of the terms of service dialog; the two link texts appear inside the message.
 */
object TosStrings {
    val title = R.string.tos_dialog_title
    val message = R.string.tos_dialog_message
    val termsOfUse = R.string.tos_dialog_terms_of_use
    val privacyPolicy = R.string.tos_dialog_privacy_policy
}
