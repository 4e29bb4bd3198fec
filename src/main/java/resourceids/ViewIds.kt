package resourceids

import com.meltadex.android.R

/**
 * View ids that the generated-style bindings of app.binding look up.
 */
object ViewIds {
    @JvmField val actionButton = R.id.actionButton
    @JvmField val avatarImage = R.id.avatar_image
    @JvmField val cardView = R.id.card_view
    @JvmField val dividerView = R.id.divider_view
    @JvmField val headerView = R.id.header_view
    @JvmField val iconImage = R.id.icon_image
    @JvmField val messageText = R.id.message_text
    @JvmField val nameText = R.id.name_text
    @JvmField val pdfPager = R.id.pdf_pager
    @JvmField val recyclerView = R.id.recycler_view
    @JvmField val subtitleText = R.id.subtitle_text
    @JvmField val titleText = R.id.title_text
}
