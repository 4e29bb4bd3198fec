/*
 * Translates paywall-side identifiers into billing-side ones: mapFeature converts a paywall
 * Feature to its PremiumFeature counterpart, and parsePlan reads a plan string into a
 * SubscriptionPlan. Both are top-level functions that keep no state, so callers can use them in
 * any order and as often as needed.
 */
package app.plans

import app.billing.PremiumFeature
import app.billing.SubscriptionPlan
import app.paywall2.Feature

/**
 * The when has no else branch and is returned as a value, so it must cover every Feature constant;
 * adding a constant to Feature without a branch here fails compilation rather than at runtime.
 * Several names differ between the two enums (ADD_FOLDER becomes CREATE_FOLDER, MOVE_DOCUMENT
 * becomes MOVE), so each pairing is spelled out rather than matched by name.
 */
fun mapFeature(feature: Feature): PremiumFeature {
    return when (feature) {
        Feature.ATTACHMENT_FIELD_ADDING -> PremiumFeature.ATTACHMENT_FIELD
        Feature.CALCULATED_FIELDS -> PremiumFeature.CALCULATED_FIELDS
        Feature.BOX_INTEGRATION -> PremiumFeature.CLOUD_BOX
        Feature.DROPBOX_INTEGRATION -> PremiumFeature.CLOUD_DROPBOX
        Feature.GOOGLE_DRIVE_INTEGRATION -> PremiumFeature.CLOUD_GOOGLE_DRIVE
        Feature.ONE_DRIVE_INTEGRATION -> PremiumFeature.CLOUD_ONE_DRIVE
        Feature.ADD_FOLDER -> PremiumFeature.CREATE_FOLDER
        Feature.TEMPLATES_CREATION -> PremiumFeature.CREATE_TEMPLATE
        Feature.DOCUMENT_GROUPS -> PremiumFeature.DOCUMENT_GROUPS
        Feature.DUPLICATE -> PremiumFeature.DUPLICATE
        Feature.EMAIL_A_COPY -> PremiumFeature.EMAIL_COPY
        Feature.INVITE_SIGNERS -> PremiumFeature.INVITE_TO_SIGN
        Feature.KIOSK_MODE -> PremiumFeature.KIOSK_MODE
        Feature.MOVE_DOCUMENT -> PremiumFeature.MOVE
        Feature.UNLIMITED_TEAMS -> PremiumFeature.MULTIPLE_TEAMS
        Feature.ONE_TEAM -> PremiumFeature.SINGLE_TEAM
        Feature.PRINT -> PremiumFeature.PRINT
        Feature.SIGNING_LINK -> PremiumFeature.SIGNING_LINK
        Feature.SIGNING_LINK_ADVANCED_OPTIONS -> PremiumFeature.SIGNING_LINK_TEMPLATE
        Feature.CONDITIONAL_FIELDS -> PremiumFeature.CONDITIONAL_FIELDS
        Feature.UNLIMITED_DOCS -> PremiumFeature.UNLIMITED_DOCS
        // UNLIMITED_DOCS and HAVE_LIMITED_DOCS_COUNT go to two different targets, UNLIMITED_DOCS
        // and UNLIMITED_DOCS_COUNT, so a caller gating on one of these PremiumFeature values does
        // not also cover the other.
        Feature.HAVE_LIMITED_DOCS_COUNT -> PremiumFeature.UNLIMITED_DOCS_COUNT
        Feature.DOCUMENT_EDITING -> PremiumFeature.DOCUMENT_EDITING
        Feature.OPEN_DOCUMENT_IN_VIEW_MODE -> PremiumFeature.OPEN_VIEW_MODE
        Feature.SHARE_DOCUMENT -> PremiumFeature.SHARE

        Feature.FILES_DOWNLOADING -> PremiumFeature.FILES_DOWNLOADING
        Feature.DOWNLOAD_ATTACHMENT -> PremiumFeature.DOWNLOAD_ATTACHMENT
        Feature.EMPTY_TRASH -> PremiumFeature.EMPTY_TRASH
        Feature.RESTORE -> PremiumFeature.RESTORE
        Feature.RESTORE_TO -> PremiumFeature.RESTORE_TO
        Feature.DELETE_FROM_TRASH -> PremiumFeature.DELETE_FROM_TRASH
        Feature.DELETE_DOCUMENT -> PremiumFeature.DELETE_DOC
        Feature.RENAME_A_DOCUMENT -> PremiumFeature.RENAME_DOC
        Feature.SIGN_DOCUMENT -> PremiumFeature.SIGN_DOC
        Feature.DOCUMENT_IN_PERSON_SIGNING -> PremiumFeature.DOC_IN_PERSON_SIGNING
        Feature.ARCHIVE -> PremiumFeature.ARCHIVE
        Feature.UNARCHIVE -> PremiumFeature.UNARCHIVE
        Feature.JOIN_TEAM -> PremiumFeature.JOIN_TEAM
        Feature.INVITE_USER_TO_TEAM -> PremiumFeature.INVITE_TO_TEAM
        Feature.HISTORY -> PremiumFeature.HISTORY
        Feature.SELF_SERVE_AND_EMAIL_SUPPORT -> PremiumFeature.SELF_SERVE
        Feature.PASSWORD_PROTECTED_SIGNING -> PremiumFeature.PASSWORD_PROTECTING_SENDING
        Feature.PASSWORD_PROTECTED_CREATION -> PremiumFeature.PASSWORD_PROTECTING_CREATION
        Feature.DOCUMENT_EXPIRATION_DATE_SIGNING -> PremiumFeature.EXPIRATION_DATE_SIGNING
        Feature.DOCUMENT_EXPIRATION_DATE_CREATION -> PremiumFeature.EXPIRATION_DATE_CREATION
        Feature.BULK_SENDING -> PremiumFeature.BULK_SENDING
        Feature.ADVANCED_FORMS -> PremiumFeature.ADVANCED_FORM
        Feature.SHARED_TEMPLATES -> PremiumFeature.SHARE_TEMPLATES
        Feature.SMART_FIELDS -> PremiumFeature.SMART_FIELDS
        Feature.SETTINGS -> PremiumFeature.SETTING
        Feature.ACCOUNT_EDITING_INFO -> PremiumFeature.ACCOUNT_EDITING
        Feature.PASSWORD_PROTECTING -> PremiumFeature.PASSWORD_PROTECTING
    }
}

/**
 * Matches by case-sensitive substring, pairing a tier word with a period word; branches are tried
 * top to bottom and the first match wins. For example, "business_monthly" fails both premium
 * checks and the business-annually check, then yields BUSINESS_MONTHLY. A string with no
 * recognised pair, such as one written in capitals, falls through to PREMIUM_ANNUALLY.
 */
fun parsePlan(plan: String): SubscriptionPlan {
    return when {
        // Premium is tested before business, so a string containing both tier words and a period
        // word resolves to a premium plan. Within each tier, annually is tested before monthly, so
        // a string containing both period words resolves to the annual plan.
        plan.contains("premium") && plan.contains("annually") -> SubscriptionPlan.PREMIUM_ANNUALLY
        plan.contains("premium") && plan.contains("monthly") -> SubscriptionPlan.PREMIUM_MONTHLY
        plan.contains("business") && plan.contains("annually") -> SubscriptionPlan.BUSINESS_ANNUALLY
        plan.contains("business") && plan.contains("monthly") -> SubscriptionPlan.BUSINESS_MONTHLY
        else -> SubscriptionPlan.PREMIUM_ANNUALLY
    }
}
