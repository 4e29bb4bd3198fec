package app.text

/**
 * Each subclass is one formatting change carrying its new value. Because the class is sealed, a
 * when over actions can cover all six cases.
 */
sealed class FormattingAction {
    class SetAlign(val value: TextAlignment) : FormattingAction()
    class SetBold(val value: Boolean) : FormattingAction()
    class SetColor(val value: String) : FormattingAction()
    class SetFontName(val value: String) : FormattingAction()

    class SetSize(val value: Int) : FormattingAction()

    class SetItalic(val value: Boolean) : FormattingAction()

}
