/*
 * Maps each language to the fixed icon, title, message and button texts and icons the switcher
 * dialog shows.
 */
package app.language.switcher

import app.navigation.Text2
import com.meltadex.android.R

enum class LanguageDialogContent(
    val iconRes: Int,
    val title: Text2,
    val message: Text2,
    val positiveText: Text2,
    val positiveIcon: Int,
    val negativeText: Text2,
    val negativeIcon: Int,
) {
    /**
     * The positive text and icon go on the continue button (keep Spanish), and the negative ones
     * on the switch button (back to English).
     */
    SPANISH(
        iconRes = R.drawable.ic_language_spanish,
        title = Text2.Literal("Estás usando la app en español."),
        message = Text2.Literal("¿Quieres continuar en español o cambiar a inglés?"),
        positiveText = Text2.Literal("Mantener español"),
        positiveIcon = app.ui.R.drawable.ic_keep_language,
        negativeText = Text2.Literal("Volver al inglés"),
        negativeIcon = app.ui.R.drawable.ic_switch_language,
    ),
}
