package textinput

/** Asks for the text of a text field; [validatorId] names the validator its text must match. */
class TextInputRequest(val field: Field, val validatorId: String) {
    /** The field being filled and its current [text]. */
    class Field(val id: String, val text: String)
}
