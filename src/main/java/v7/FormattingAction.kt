package v7

/**
 * A change the user picks in the text formatting panel.
 */
sealed class FormattingAction {
    data class FontSize(val size: Int) : FormattingAction()

    /**
     * The hex digits of the color, with or without a leading '#'.
     */
    data class Color(val hex: String) : FormattingAction()
    data class Bold(val enabled: Boolean) : FormattingAction()
    data class Italic(val enabled: Boolean) : FormattingAction()
    data class Alignment(val alignment: TextAlignment) : FormattingAction()
    data class FontFamilyName(val name: String) : FormattingAction()
}
