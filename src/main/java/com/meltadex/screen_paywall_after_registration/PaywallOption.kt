package com.meltadex.screen_paywall_after_registration

import androidx.annotation.StringRes
import il.R

/**
 * What a plan adds, as the paywall after registration lists it.
 */
enum class PaywallOption(@StringRes val title: Int) {
    UNLIMITED_DOCUMENTS(R.string.paywall_option_unlimited_documents),
    TEMPLATES(R.string.paywall_option_templates),
    DOCUMENT_GROUPS(R.string.paywall_option_document_groups),
    TEAMS(R.string.paywall_option_teams),
}
