package app.di3

import com.meltadex.android.R

/**
 * String resources of the invite screens.
 */
object InviteStrings {
    @JvmField val INVITE_CC_TITLE = R.string.invite_invite_cc_title
    @JvmField val INVITE_SIGNER_PLACEHOLDER = R.string.invite_invite_signer_placeholder
    @JvmField val INVITE_SIGNER_SIDE_LABEL = R.string.invite_invite_signer_side_label
    @JvmField val INVITE_VIEWER_TITLE = R.string.invite_invite_viewer_title
    @JvmField val SEND_DOC_AND_ATTACHMENTS_TO_ALL = R.string.invite_send_doc_and_attachments_to_all
    @JvmField val SEND_DOC_AND_ATTACHMENTS_TO_SIGNER = R.string.invite_send_doc_and_attachments_to_signer
    @JvmField val SEND_DOC_TO_ALL = R.string.invite_send_doc_to_all
    @JvmField val SEND_NOTHING = R.string.invite_send_nothing
    @JvmField val cancelButton = R.string.invite_cancel_button
    @JvmField val daysFormat = R.string.invite_days_format
    @JvmField val defaultEmailMessage = R.string.invite_default_email_message
    @JvmField val defaultEmailSubject = R.string.invite_default_email_subject
    @JvmField val defaultMessage = R.string.invite_default_message
    @JvmField val defaultSubject = R.string.invite_default_subject
    @JvmField val deliveryTypeTitle = R.string.invite_delivery_type_title
    @JvmField val delivery_change_confirm = R.string.invite_delivery_change_confirm
    @JvmField val delivery_change_message = R.string.invite_delivery_change_message
    @JvmField val delivery_change_title = R.string.invite_delivery_change_title
    @JvmField val duplicate_emails_message = R.string.invite_duplicate_emails_message
    @JvmField val duplicate_emails_title = R.string.invite_duplicate_emails_title
    @JvmField val emailDeliveryLabel = R.string.invite_email_delivery_label
    @JvmField val emailDescription = R.string.invite_email_description
    @JvmField val emailErrorMessage = R.string.invite_email_error_message
    @JvmField val emailInvite = R.string.invite_email_invite
    @JvmField val emailIsNotValid = R.string.invite_email_is_not_valid
    @JvmField val emailRecipientError = R.string.invite_email_recipient_error
    @JvmField val emailToolbarTitle = R.string.invite_email_toolbar_title
    @JvmField val email_hint = R.string.invite_email_hint
    @JvmField val email_input_title = R.string.invite_email_input_title
    @JvmField val emptyPasswordError = R.string.invite_empty_password_error
    @JvmField val emptyRecipientsError = R.string.invite_empty_recipients_error
    @JvmField val emptySmsRecipientsError = R.string.invite_empty_sms_recipients_error
    @JvmField val expirationTitle = R.string.invite_expiration_title
    @JvmField val firstTipText = R.string.invite_first_tip_text
    @JvmField val firstTipTitle = R.string.invite_first_tip_title
    @JvmField val invalidEmailError = R.string.invite_invalid_email_error
    @JvmField val invalidPasswordError = R.string.invite_invalid_password_error
    @JvmField val invalidPhoneError = R.string.invite_invalid_phone_error
    @JvmField val invalidUsPhoneError = R.string.invite_invalid_us_phone_error
    @JvmField val invalid_email = R.string.invite_invalid_email
    @JvmField val invalid_email_message = R.string.invite_invalid_email_message
    @JvmField val invalid_phone = R.string.invite_invalid_phone
    @JvmField val invalid_phone_message = R.string.invite_invalid_phone_message
    @JvmField val inviteFailureFormat = R.string.invite_invite_failure_format
    @JvmField val invite_by_email_dialog_title = R.string.invite_invite_by_email_dialog_title
    @JvmField val invite_email_input_title = R.string.invite_invite_email_input_title
    @JvmField val invite_email_validation_error = R.string.invite_invite_email_validation_error
    @JvmField val invite_signer_settings_toolbar_title = R.string.invite_invite_signer_settings_toolbar_title
    @JvmField val move_role_into_step = R.string.invite_move_role_into_step
    @JvmField val move_signer_to_step = R.string.invite_move_signer_to_step
    @JvmField val noReminderText = R.string.invite_no_reminder_text
    @JvmField val phoneDeliveryLabel = R.string.invite_phone_delivery_label
    @JvmField val phoneIsNotValid = R.string.invite_phone_is_not_valid
    @JvmField val phoneToolbarTitle = R.string.invite_phone_toolbar_title
    @JvmField val phone_hint = R.string.invite_phone_hint
    @JvmField val phone_input_title = R.string.invite_phone_input_title
    @JvmField val reminderTitle = R.string.invite_reminder_title
    @JvmField val screenTitle = R.string.invite_screen_title
    @JvmField val secondTipText = R.string.invite_second_tip_text
    @JvmField val secondTipTitle = R.string.invite_second_tip_title
    @JvmField val select_delivery_type = R.string.invite_select_delivery_type
    @JvmField val sendButton = R.string.invite_send_button
    @JvmField val signer_settings_title = R.string.invite_signer_settings_title
    @JvmField val signersInputHint = R.string.invite_signers_input_hint
    @JvmField val signersTitle = R.string.invite_signers_title
    @JvmField val smsDescription = R.string.invite_sms_description
    @JvmField val smsErrorMessage = R.string.invite_sms_error_message
    @JvmField val smsInvite = R.string.invite_sms_invite
    @JvmField val smsRecipientError = R.string.invite_sms_recipient_error
    @JvmField val stepTitle = R.string.invite_step_title
    @JvmField val step_number = R.string.invite_step_number
    @JvmField val thirdTipText = R.string.invite_third_tip_text
    @JvmField val thirdTipTitle = R.string.invite_third_tip_title
    @JvmField val tipsTitle = R.string.invite_tips_title
    @JvmField val title = R.string.invite_title
}
