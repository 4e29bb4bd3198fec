/*
 * Finds which FeatureGroup a feature name belongs to by rebuilding the group-to-features map from
 * FeatureGroupMapping on every lookup and scanning it.
 */
package app.paywall2

object PaywallGroupResolver {

    private fun buildGroupFeatures(): Map<FeatureGroup, Set<Feature>> {
        return mapOf(
            FeatureGroup.TEMPLATES to FeatureGroupMapping.featuresFor(FeatureGroup.TEMPLATES),
            FeatureGroup.DOC_GROUP to FeatureGroupMapping.featuresFor(FeatureGroup.DOC_GROUP),
            FeatureGroup.EDITOR to FeatureGroupMapping.featuresFor(FeatureGroup.EDITOR),
            FeatureGroup.FOLDER to FeatureGroupMapping.featuresFor(FeatureGroup.FOLDER),
            FeatureGroup.INVITES to FeatureGroupMapping.featuresFor(FeatureGroup.INVITES),
            FeatureGroup.TEAMS to FeatureGroupMapping.featuresFor(FeatureGroup.TEAMS),
            FeatureGroup.KIOSK to FeatureGroupMapping.featuresFor(FeatureGroup.KIOSK)
        )
    }

    /**
     * Matches the exact enum constant name and takes the first group in map order, so "PRINT"
     * yields FOLDER, while "print" or a name in no group, such as SETTINGS, yields null.
     */
    fun findGroupByFeatureName(featureName: String): FeatureGroup? {
        return buildGroupFeatures().entries
            .firstOrNull { (_, features) ->
                features.map { it.name }.contains(featureName)
            }
            ?.key
    }
}
