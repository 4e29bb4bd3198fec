package app.editor.field

// Returns a source of the same kind carrying the given text
fun withValidatorId(source: TextSource, validatorId: String): TextSource {
    // A PlainText source is rebuilt from scratch, while a DateText keeps its other properties
    // through copy.
    return when (source) {
        is TextSource.PlainText -> TextSource.PlainText(validatorId)
        is TextSource.DateText -> source.copy(text = validatorId)
    }
}
