/*
 * Lists five fonts offered for formatting, each with a display name, font resource and family
 * name.
 */
package text.formatting

import androidx.annotation.FontRes
import com.meltadex.android.R

enum class FontFamily(
    val displayName: String,
    @param:FontRes val fontResId: Int,
    val familyName: String
) {
    Arial("Arial", R.font.arial, "Arial"),
    TimesNewRoman("Times New Roman", R.font.times_new_roman, "Times New Roman"),
    Courier("Courier New", R.font.courier, "Courier New"),
    Tahoma("Tahoma", R.font.tahoma, "Tahoma"),
    ComicSans("Comic Sans MS", R.font.comic_sans, "Comic Sans MS");

    companion object {
        /**
         * Matches against displayName and returns null when no entry matches.
         */
        fun fromFamilyName(familyName: String): FontFamily? {
            return entries.find { it.displayName == familyName }
        }
    }
}
