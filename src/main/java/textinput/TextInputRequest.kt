package textinput

/** Asks for the text of a text field; [config] holds the input's options (hint, max length). */
class TextInputRequest(val field: Field, val config: TextInputFragment.Config) {
    /** The field being filled and its current [text]. */
    class Field(val id: String, val text: String)
}
