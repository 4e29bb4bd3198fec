package di.module

import com.meltadex.android.R

/**
 * String resources of the legal documents and the support note of the subscription screens.
 */
object ResIds {
    @JvmField val contactSupportDone = R.string.ticket_sent_message
    @JvmField val policyTitle = R.string.sheet_action_privacy_policy
    @JvmField val tosTitle = R.string.sheet_action_terms_of_service
}
