/*
 * Tool details whose validity is fixed to true, whatever they contain.
 */
package app.editor.field

class AlwaysValidField : ToolDetails {

    override val isValid: Boolean = true
}
