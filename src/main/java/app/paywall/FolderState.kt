package app.paywall

import com.meltadex.android.R

/**
 * View ids of the paywall sheet and its rows, read by the bindings in app.binding.sheet
 * (ActionSheetBinding, ImageTextsBinding, TwoTextBinding).
 */
object FolderState {
    @JvmField val closeButton = R.id.close_button
    @JvmField val icon = R.id.icon
    @JvmField val actionsList = R.id.actions_list
    @JvmField val actionsView = R.id.actions_view
    @JvmField val titleText = R.id.title_text
    @JvmField val subtitleText = R.id.subtitle_text
    @JvmField val topDivider = R.id.top_divider
    @JvmField val bottomDivider = R.id.bottom_divider
    @JvmField val image = R.id.image
    @JvmField val headerText = R.id.header_text
    @JvmField val bodyText = R.id.body_text
    @JvmField val footerText = R.id.footer_text
    @JvmField val primaryText = R.id.primary_text
    @JvmField val secondaryText = R.id.secondary_text
}
