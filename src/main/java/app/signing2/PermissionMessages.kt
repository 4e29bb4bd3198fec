package app.signing2

import com.meltadex.android.R

/**
 * String resources of the app's short messages: permission and error notes, dialog texts,
 * button labels and the legal documents.
 */
object PermissionMessages {
    @JvmField val permissionDenied = R.string.permission_denied_message
    @JvmField val title = R.string.action_unavailable_title
    @JvmField val message = R.string.action_unavailable_message
    @JvmField val conflict = R.string.error_document_conflict
    @JvmField val kiosk_mode = R.string.kiosk_mode
    @JvmField val loading = R.string.loading
    @JvmField val ok = R.string.ok
    @JvmField val CLOSE = R.string.close
    @JvmField val policyMessage = R.string.privacy_policy_message
    @JvmField val tosMessage = R.string.terms_of_service_message
    @JvmField val privacyLink = R.string.privacy_policy_link
    @JvmField val termsLink = R.string.terms_of_service_link
}
