/*
 * Selectable fonts, each pairing the name shown to users with its bundled font resource id.
 */
package app.documents4

import com.meltadex.android.R

enum class FontFamily(val label: String, val fontResId: Int) {
    Arial("Arial", R.font.arial),
    TimesNewRoman("Times New Roman", R.font.times_new_roman),
    Courier("Courier New", R.font.courier),
    Tahoma("Tahoma", R.font.tahoma),
    ComicSans("Comic Sans MS", R.font.comic_sans),
    Jellyka("Jellyka CuttyCupcakes", R.font.jellyka),
    Signature("Signature", R.font.signature)
}
