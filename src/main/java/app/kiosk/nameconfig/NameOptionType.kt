/*
 * How a name field is entered, each with the icon shown in the picker.
 */
package app.kiosk.nameconfig

import androidx.annotation.DrawableRes
import com.meltadex.android.R

enum class NameOptionType(@DrawableRes val iconRes: Int) {
    TextField(R.drawable.ic_text_field),
    Dropdown(R.drawable.ic_dropdown_v2)
}
