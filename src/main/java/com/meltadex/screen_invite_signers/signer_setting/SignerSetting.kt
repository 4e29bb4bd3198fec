/*
 * Models per-signer invite settings as a closed set of Parcelable variants, each holding one
 * setting's value, so that a list of them can pass through a Bundle or Intent.
 */
package com.meltadex.screen_invite_signers.signer_setting

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class SignerSetting : Parcelable {

    @Parcelize
    data class AllowDeclining(val value: Boolean) : SignerSetting()
    @Parcelize
    data class AllowForwarding(val value: Boolean) : SignerSetting()
    @Parcelize
    data class DeliveryTypeSetting(
        val deliveryType: com.meltadex.network.responses.document.invite.DeliveryType
    ) : SignerSetting()
    @Parcelize
    data class EmailSubject(val subject: String) : SignerSetting()
    @Parcelize
    data class EmailMessage(val message: String) : SignerSetting()
    /**
     * The password defaults to null, so this variant can be built from the flag alone.
     */
    @Parcelize
    data class PasswordProtecting(
        val value: Boolean,
        val password: String? = null,
    ) : SignerSetting()
    /**
     * Built with no argument, the expiration is 30 days.
     */
    @Parcelize
    data class Expiration(val days: Int = 30) : SignerSetting()
    @Parcelize
    data class SignerData(
        val email: String?,
        val phoneNumber: String?,
    ) : SignerSetting()
    /**
     * Defaults to days 0 and maxDays 29.
     */
    @Parcelize
    data class Reminder(
        val days: Int = 0,
        val maxDays: Int = 29,
    ) : SignerSetting()
}
