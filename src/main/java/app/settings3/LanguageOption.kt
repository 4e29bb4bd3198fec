/*
 * Lists the selectable languages, each pairing a string-resource title with a flag drawable
 * through ActionDescriptor's title and icon.
 */
package app.settings3

import app.navigation.Text2
import app.picker.ActionDescriptor
import com.meltadex.android.R

enum class LanguageOption(
    override val title: Text2,
    override val icon: Int
) : ActionDescriptor {

    ENGLISH(Text2.StringRes(R.string.options_language_english), R.drawable.ic_flag_uk),
    SPANISH(Text2.StringRes(R.string.options_language_spanish), R.drawable.ic_flag_es);
}
