package app.paywall

import app.paywall2.Feature
import app.paywall2.FeatureGroup
import app.paywall2.FeatureGroupMapping
import com.meltadex.android.R

/**
 * The header of the custom paywall for each feature group: a title above a subtitle, and the
 * features that open the paywall with this header.
 */
enum class CustomPaywallScreenData(
    private val group: FeatureGroup,
    private val titleRes: Int,
    private val subtitleRes: Int
) {
    TEMPLATES(FeatureGroup.TEMPLATES, R.string.paywall_header_templates_title, R.string.paywall_header_templates_subtitle),
    TEAMS(FeatureGroup.TEAMS, R.string.paywall_header_teams_title, R.string.paywall_header_teams_subtitle),
    EDITOR(FeatureGroup.EDITOR, R.string.paywall_header_editor_title, R.string.paywall_header_editor_subtitle),
    FOLDER(FeatureGroup.FOLDER, R.string.paywall_header_folder_title, R.string.paywall_header_folder_subtitle),
    DOC_GROUP(FeatureGroup.DOC_GROUP, R.string.paywall_header_doc_group_title, R.string.paywall_header_doc_group_subtitle),
    KIOSK(FeatureGroup.KIOSK, R.string.paywall_header_kiosk_title, R.string.paywall_header_kiosk_subtitle),
    INVITES(FeatureGroup.INVITES, R.string.paywall_header_invites_title, R.string.paywall_header_invites_subtitle);

    fun title(): Int = titleRes

    fun subtitle(): Int = subtitleRes

    fun features(): Set<Feature> = FeatureGroupMapping.featuresFor(group)
}
