/*
 * The chosen name field, or none; the label shows a localized placeholder for none and the raw key
 * otherwise.
 */
package app.kiosk.nameconfig

import com.meltadex.android.R
import app.navigation.Text2

sealed class NameOptionValue(val label: Text2) {

    data object NoValue : NameOptionValue(
        Text2.StringRes(R.string.kiosk_setting_v3_no_value_name_config_text)
    )

    class SelectedValue(val value: String) : NameOptionValue(Text2.Literal(value))
}
