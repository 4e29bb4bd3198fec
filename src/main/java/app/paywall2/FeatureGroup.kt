/*
 * Paywall groups; FeatureGroupMapping assigns each constant a Feature set.
 */
package app.paywall2

enum class FeatureGroup {
    TEMPLATES,
    TEAMS,
    EDITOR,
    FOLDER,
    DOC_GROUP,
    KIOSK,
    INVITES
}
