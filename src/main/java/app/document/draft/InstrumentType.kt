package app.document.draft

/**
 * What an instrument bar item creates: a field (FieldKind) or a tool (FieldType2).
 */
sealed interface InstrumentType {

    /**
     * The type's name in the server API; field kinds name theirs, tools have none.
     */
    val apiName: String
        get() = ""
}
