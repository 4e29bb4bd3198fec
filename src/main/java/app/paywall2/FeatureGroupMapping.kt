/*
 * Sorts features into paywall groups: featuresFor dispatches on the group, and each private
 * builder returns a new fixed set. PaywallGroupResolver reads these sets to answer the reverse
 * question, which group a feature name belongs to.
 */
package app.paywall2

object FeatureGroupMapping {

    /**
     * The when has no else, so adding a FeatureGroup constant breaks compilation until it gets a
     * branch here; for example, FeatureGroup.KIOSK yields the one-element set holding KIOSK_MODE.
     */
    fun featuresFor(featureGroup: FeatureGroup): Set<Feature> = when (featureGroup) {
        FeatureGroup.TEMPLATES -> getTemplatesFeatures()
        FeatureGroup.TEAMS -> getTeamsFeatures()
        FeatureGroup.EDITOR -> getEditorFeatures()
        FeatureGroup.FOLDER -> getFolderFeatures()
        FeatureGroup.DOC_GROUP -> getDocGroupFeatures()
        FeatureGroup.KIOSK -> getKioskFeatures()
        FeatureGroup.INVITES -> getInvitesFeatures()
    }

    private fun getDocGroupFeatures(): Set<Feature> =
        setOf(Feature.DOCUMENT_GROUPS)

    private fun getEditorFeatures(): Set<Feature> =
        setOf(
            Feature.CALCULATED_FIELDS,
            Feature.ATTACHMENT_FIELD_ADDING,
            Feature.CONDITIONAL_FIELDS
        )

    /**
     * Groups are not plan tiers: this set holds DELETE_DOCUMENT, which every plan in PlanFeatures
     * grants, next to SIGNING_LINK, which only the premium and all-feature plans grant.
     */
    private fun getFolderFeatures(): Set<Feature> =
        setOf(
            Feature.MOVE_DOCUMENT,
            Feature.RENAME_A_DOCUMENT,
            Feature.DUPLICATE,
            Feature.ADD_FOLDER,
            Feature.DELETE_DOCUMENT,
            Feature.EMAIL_A_COPY,
            Feature.ARCHIVE,
            Feature.UNARCHIVE,
            Feature.GOOGLE_DRIVE_INTEGRATION,
            Feature.BOX_INTEGRATION,
            Feature.DROPBOX_INTEGRATION,
            Feature.ONE_DRIVE_INTEGRATION,
            Feature.PRINT,
            Feature.SIGNING_LINK,
            Feature.FILES_DOWNLOADING
        )

    private fun getInvitesFeatures(): Set<Feature> =
        setOf(
            Feature.INVITE_SIGNERS,
            Feature.PASSWORD_PROTECTING,
        )

    private fun getKioskFeatures(): Set<Feature> =
        setOf(Feature.KIOSK_MODE)

    private fun getTeamsFeatures(): Set<Feature> =
        setOf(
            Feature.ONE_TEAM,
            Feature.INVITE_USER_TO_TEAM,
            Feature.UNLIMITED_TEAMS
        )

    private fun getTemplatesFeatures(): Set<Feature> =
        setOf(Feature.TEMPLATES_CREATION)
}
