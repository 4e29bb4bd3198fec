/*
 * Constants expose fixed strings via ValueHolder, which may differ from names: SAVE_5TH_DOC yields
 * saving-5-th-doc.
 */
package app.billing

/**
 * Paywall trigger source models
 */
enum class PaywallTrigger(override val value: String) : ValueHolder {
    ACCOUNT("account"),
    SIDE_MENU("side-menu"),
    TRIAL_BANNER("trial-banner-folder"),
    PAYWALL_AFTER_REGISTRATION("new-user"),
    FEATURE("feature"),
    SAVE_5TH_DOC("saving-5-th-doc")
}
