package settings

import com.meltadex.android.R

/**
 * View ids looked up by the bindings of the settings widgets (app.binding.settings).
 */
object ViewIds {
    @JvmField val appBarToolbar = R.id.app_bar_toolbar
    @JvmField val collapsingToolbar = R.id.collapsing_toolbar
    @JvmField val toolbar = R.id.toolbar
    @JvmField val emptyStub = R.id.empty_stub
    @JvmField val list = R.id.list
    @JvmField val simpleList = R.id.simple_list
    @JvmField val icon = R.id.icon
    @JvmField val iconText = R.id.icon_text
    @JvmField val image = R.id.image
    @JvmField val imageText = R.id.image_text
    @JvmField val titleText = R.id.title_text
    @JvmField val valueText = R.id.value_text
    @JvmField val firstButton = R.id.first_button
    @JvmField val secondButton = R.id.second_button
    @JvmField val buttonRow = R.id.button_row
    @JvmField val footerView = R.id.footer_view
    @JvmField val previewImage = R.id.preview_image
    @JvmField val statusIcon = R.id.status_icon
}
