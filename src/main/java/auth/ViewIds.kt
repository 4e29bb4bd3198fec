package auth

import com.meltadex.android.R

/**
 * View ids of the sign-in and registration screens.
 */
object ViewIds {
    @JvmField val button_confirm = R.id.button_confirm
    @JvmField val button_container = R.id.button_container
    @JvmField val button_continue_with_apple = R.id.button_continue_with_apple
    @JvmField val button_continue_with_facebook = R.id.button_continue_with_facebook
    @JvmField val button_continue_with_google = R.id.button_continue_with_google
    @JvmField val button_continue_with_sso = R.id.button_continue_with_sso
    @JvmField val button_primary = R.id.button_primary
    @JvmField val button_secondary = R.id.button_secondary
    @JvmField val emailLayout = R.id.emailLayout
    @JvmField val email_input = R.id.email_input
    @JvmField val email_text_input_layout = R.id.email_text_input_layout
    @JvmField val forgotPassword = R.id.forgotPassword
    @JvmField val icon_image = R.id.icon_image
    @JvmField val included_code_section = R.id.included_code_section
    @JvmField val included_section = R.id.included_section
    @JvmField val or_separator = R.id.or_separator
    @JvmField val password_input = R.id.password_input
    @JvmField val password_text_input_layout = R.id.password_text_input_layout
    @JvmField val resendLabel = R.id.resendLabel
    @JvmField val statusText = R.id.statusText
    @JvmField val submitButton = R.id.submitButton
    @JvmField val text_caption = R.id.text_caption
    @JvmField val text_card_title = R.id.text_card_title
    @JvmField val text_description = R.id.text_description
    @JvmField val text_footer = R.id.text_footer
    @JvmField val text_helper = R.id.text_helper
    @JvmField val text_subtitle = R.id.text_subtitle
    @JvmField val text_title = R.id.text_title
}
