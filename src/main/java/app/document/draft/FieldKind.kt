/*
 * Lists the field kinds together with the name each one uses in the API.
 */
package app.document.draft

enum class FieldKind(
    override val apiName: String
) : InstrumentType {
    SIGNATURE("signature"),
    INITIALS("initials"),
    TEXT("text"),
    /**
     * DATE and FORMULA share "text" with TEXT, so apiName alone cannot tell these three apart.
     */
    DATE("text"),
    CHECKMARK("checkbox"),
    ATTACHMENT("attachment"),
    FORMULA("text"),
    DROPDOWN("enumeration"),
    RADIOGROUP("radiobutton"),
    STAMP("stamp");

    companion object
}
