/*
 * Builds once a fixed table of the features each Plan grants, and getFeaturesByPlan returns that
 * same map on every call. Higher tiers extend lower ones by array concatenation, and three plans
 * get every Feature.
 */
package app.paywall2

import app.paywall2.Feature.*

private val allFeatures: Array<Feature> = Feature.values()
/**
 * Must stay below allFeatures: top-level properties initialize in file order, and the builder
 * reads allFeatures.
 */
private val featuresByPlan = buildFeaturesByPlan()

fun getFeaturesByPlan(): Map<Plan, Array<Feature>> = featuresByPlan

private fun buildFeaturesByPlan(): Map<Plan, Array<Feature>> {
    val baseFeatures = arrayOf(
        UNLIMITED_DOCS,
        HAVE_LIMITED_DOCS_COUNT,
        DOCUMENT_EDITING,
        OPEN_DOCUMENT_IN_VIEW_MODE,
        DOWNLOAD_ATTACHMENT,
        EMPTY_TRASH,
        RESTORE,
        RESTORE_TO,
        DELETE_FROM_TRASH,
        SIGN_DOCUMENT,
        DOCUMENT_IN_PERSON_SIGNING,
        JOIN_TEAM,
        HISTORY,
        SELF_SERVE_AND_EMAIL_SUPPORT,
        SETTINGS,
        ACCOUNT_EDITING_INFO,
        PASSWORD_PROTECTED_CREATION,
        DOCUMENT_EXPIRATION_DATE_CREATION,
        SIGNING_LINK_ADVANCED_OPTIONS,
        DELETE_DOCUMENT
    )

    // Base's 20 features plus 18 more, 38 in all; + creates a new array and leaves baseFeatures
    // unchanged.
    val businessFeatures = baseFeatures + arrayOf(
        MOVE_DOCUMENT,
    RENAME_A_DOCUMENT,
    DUPLICATE,
    ADD_FOLDER,
    EMAIL_A_COPY,
    ARCHIVE,
    UNARCHIVE,
    INVITE_SIGNERS,
    TEMPLATES_CREATION,
    ONE_TEAM,
    INVITE_USER_TO_TEAM,
    GOOGLE_DRIVE_INTEGRATION,
    BOX_INTEGRATION,
    DROPBOX_INTEGRATION,
    ONE_DRIVE_INTEGRATION,
    PRINT,
    SHARE_DOCUMENT,
    FILES_DOWNLOADING

    )

    // Adds 8 more to reach 46; ENTERPRISE, BUSINESS_CLOUD and PROFESSIONAL_TEMP skip these lists
    // and get every Feature value.
    val premiumFeatures = businessFeatures + arrayOf(
        UNLIMITED_TEAMS,
        DOCUMENT_GROUPS,
        CALCULATED_FIELDS,
        KIOSK_MODE,
        ATTACHMENT_FIELD_ADDING,
        SIGNING_LINK,
        CONDITIONAL_FIELDS,
        PASSWORD_PROTECTING
    )

    return mapOf(
        Plan.NONE to baseFeatures,
        Plan.BUSINESS to businessFeatures,
        Plan.BUSINESS_PREMIUM to premiumFeatures,
        Plan.ENTERPRISE to allFeatures,
        Plan.BUSINESS_CLOUD to allFeatures,
        Plan.PROFESSIONAL_TEMP to allFeatures
    )
}
