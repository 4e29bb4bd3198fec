/*
 * Immutable view state for one role row: its colours, recipient details, more-button flag and
 * recent email list. Every field is a val, so changes go through copy().
 */
package app.role

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.meltadex.android.R

data class RoleViewData(
    val colors: Colors,
    val recipient: Recipient,
    val isMoreButtonActivated: Boolean = false,
    val recentEmails: List<String> = emptyList()
) {
    data class Recipient(
        val roleId: String,
        val roleName: String,
        val originalRoleName: String,
        val contact: String,
        val deliveryType: DeliveryMethod,
        val isViewer: Boolean,
        val isRequestFocus: Boolean = false,
        val hasError: Boolean = false
    )

    data class Colors(
        @ColorRes val roleColor: Int,
        @ColorRes val roleColorAccent: Int
    )

    /**
     * Each channel pairs the hint text for its contact field with a maxRecipients cap: EMAIL
     * carries 33 and PHONE carries 3.
     */
    enum class DeliveryMethod(@StringRes val hintResId: Int, val maxRecipients: Int) {
        EMAIL(R.string.editor_who_needs_to_sign_role_email_hint, 33),
        PHONE(R.string.editor_who_needs_to_sign_role_phone_hint, 3)
    }
}
