package module

import com.meltadex.android.R

/** View ids of the subscription plan screen and its rows (app.subscription.binding, IconTextBinding there too). */
object ViewIds {
    const val billingSwitch = R.id.billing_switch
    const val detailsContainer = R.id.details_container
    const val detailsHeader = R.id.details_header
    const val detailsSubtitle = R.id.details_subtitle
    const val detailsTitle = R.id.details_title
    const val divider = R.id.divider
    const val endBarrier = R.id.end_barrier
    const val featuresList = R.id.features_list
    const val footer = R.id.footer
    const val footerText = R.id.footer_text
    const val frame = R.id.frame
    const val icon = R.id.icon
    const val hintText = R.id.hint_text
    const val labelText = R.id.label_text
    const val listContainer = R.id.list_container
    const val listHeader = R.id.list_header
    const val listIcon = R.id.list_icon
    const val listSubtitle = R.id.list_subtitle
    const val listTitle = R.id.list_title
    const val noteText = R.id.note_text
    const val periodText = R.id.period_text
    const val planContainer = R.id.plan_container
    const val plansHint = R.id.plans_hint
    const val plansList = R.id.plans_list
    const val plansTitle = R.id.plans_title
    const val priceText = R.id.price_text
    const val privacyLink = R.id.privacy_link
    const val rowDivider = R.id.row_divider
    const val saveText = R.id.save_text
    const val scroll = R.id.scroll
    const val separator = R.id.separator
    const val separatorBottom = R.id.separator_bottom
    const val separatorTop = R.id.separator_top
    const val startBarrier = R.id.start_barrier
    const val startDivider = R.id.start_divider
    const val subscribeButton = R.id.subscribe_button
    const val termsLink = R.id.terms_link
    const val topDivider = R.id.top_divider
    const val title = R.id.title
    const val valueText = R.id.value_text
}
