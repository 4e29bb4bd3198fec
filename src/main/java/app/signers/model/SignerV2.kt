/*
 * Models one invite signer's role, contact details and delivery options, and turns them into
 * setting rows for the editor and a SignerBody for the request. withDefaultMessages fills a
 * missing subject and message from localized strings and records them in defaultEmailSettings.
 * isDefaultConfig and matchesDefaultEmailSettings later compare against those recorded defaults,
 * so they give meaningful results only after it has run. compareTo orders signers ahead of
 * SignerListItem2 and CcEmailsItem entries.
 */
package app.signers.model

import android.content.Context
import app.di3.InviteStrings
import app.invite3.CcEmailsItem
import app.invite3.SignerListItem
import app.invite3.SignerListItem2
import com.meltadex.network.body.invites.v2.SignerBody
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.signer_setting.SignerSetting

/**
 * defaultEmailSettings is the only var, so withDefaultMessages can record the generated texts on
 * the instance; every other field changes only through copy.
 */
data class SignerV2(
    val email: String,
    val phone: String,
    val roleId: String,
    val roleName: String,
    val roleColorIndex: Int,
    val deliveryType: DeliveryType = DeliveryType.EMAIL,
    val step: Int = 0,
    val reminder: Int = 0,
    val reminderMaxValue: Int = 29,
    val allowForwarding: String = "0",
    val passwordProtecting: Boolean = false,
    val password: String? = null,
    val subject: String? = null,
    val message: String? = null,
    val isReplace: Boolean = false,
    val declineBySignature: String = "0",
    val expirationDays: Int = 30,
    var defaultEmailSettings: EmailSettings = EmailSettings(),
    val validationError: ValidationError? = null,
    val isViewer: Boolean = false,
) : SignerListItem {
    /**
     * Returns -1 against SignerListItem2 and CcEmailsItem, so a sort puts signers first; 0 against
     * another SignerV2 or any other item leaves their relative order to the sort.
     */
    override fun compareTo(other: SignerListItem): Int {
        return when (other) {
            is SignerV2 -> {
                0
            }

            is SignerListItem2 -> {
                -1
            }

            is CcEmailsItem -> {
                -1
            }

            else -> 0
        }
    }

    fun withDefaultMessages(
        documentName: String,
        userName: String,
        context: Context,
    ): SignerV2 {
        // When subject is null, the formatted default is written into defaultEmailSettings before
        // copy runs, so both this instance and the returned copy hold it; an existing subject
        // leaves the stored default untouched.
        val newSubject = subject ?: context.getString(InviteStrings.defaultEmailSubject, documentName).apply {
            defaultEmailSettings = defaultEmailSettings.copy(subject = this)
        }
        // The default message is formatted from both documentName and userName and is recorded the
        // same way as the subject.
        val newMessage = message ?: context.getString(InviteStrings.defaultEmailMessage, documentName, userName).apply {
            defaultEmailSettings = defaultEmailSettings.copy(msg = this)
        }
        return this.copy(subject = newSubject, message = newMessage)
    }

    fun buildSettingItems(): List<SignerSetting> {
        // Viewers get only subject, message and delivery type; signers get five more rows ahead of
        // those three.
        return if (isViewer) {
            listOf(
                SignerSetting.EmailSubject(subject ?: ""),
                SignerSetting.EmailMessage(message ?: ""),
                SignerSetting.DeliveryTypeSetting(deliveryType),
            )
        } else {
            // Forwarding and declining are stored as "0"/"1" strings, and any value other than "1"
            // shows as off.
            listOf(
                SignerSetting.AllowForwarding(
                    value = when (allowForwarding) {
                        "0" -> false
                        "1" -> true
                        else -> false
                    },
                ),
                SignerSetting.AllowDeclining(
                    value = when (declineBySignature) {
                        "0" -> false
                        "1" -> true
                        else -> false
                    },
                ),
                SignerSetting.Expiration(days = expirationDays),

                SignerSetting.Reminder(
                    days = reminder,
                    maxDays = reminderMaxValue,
                ),

                SignerSetting.PasswordProtecting(
                    value = passwordProtecting,
                    password = password,
                ),

                SignerSetting.EmailSubject(subject = subject ?: ""),
                SignerSetting.EmailMessage(message = message ?: ""),
                SignerSetting.DeliveryTypeSetting(deliveryType = deliveryType),
            )
        }
    }

    fun isDefaultConfig(): Boolean {
        // Compares against the same literals as the constructor defaults (reminder 0, max 29, 30
        // expiry days), so changing a default means changing both; step, isReplace and the
        // password text are not checked.
        return reminder == 0 &&
                reminderMaxValue == 29 &&
            allowForwarding == "0" &&
            matchesDefaultEmailSettings() &&
                declineBySignature == "0" &&
            expirationDays == 30 &&
            passwordProtecting.not()
    }

    fun matchesDefaultEmailSettings(): Boolean {
        // If withDefaultMessages never ran, a null subject and message equal the null defaults and
        // still match; PHONE delivery always fails this check.
        return this.subject == this.defaultEmailSettings.subject
            && this.message == this.defaultEmailSettings.msg
            && this.deliveryType == DeliveryType.EMAIL
    }

    fun toSignerBody(): SignerBody {
        // Each branch assigns all four vals: PHONE drops email, subject and message, and EMAIL
        // drops the phone.
        val emailValue: String?
        val phoneValue: String?
        val subjectValue: String?
        val messageValue: String?
        when (deliveryType) {
            DeliveryType.EMAIL -> {
                emailValue = email
                phoneValue = null
                subjectValue = subject
                messageValue = message
            }

            DeliveryType.PHONE -> {
                phoneValue = phone
                emailValue = null
                subjectValue = null
                messageValue = null
            }
        }
        // step is zero-based here and is sent one-based as a string, so step 0 becomes "1"; the
        // number goes in phoneNumber while phone stays null, and authenticationType is "password"
        // only when passwordProtecting is set.
        return SignerBody(
            email = emailValue,
            phoneNumber = phoneValue,
            role = roleName,
            roleId = roleId,
            step = (step + 1).toString(),
            password = password,
            phone = null,
            reminder = reminder,
            reminderMaxValue = reminderMaxValue,
            allowForwarding = allowForwarding,
            subject = subjectValue,
            message = messageValue,
            authenticationMethod = null,
            authenticationType = if (passwordProtecting) "password" else null,
            isReplace = isReplace,
            declineBySignature = declineBySignature,
            expirationDays = expirationDays,
        )
    }
}
