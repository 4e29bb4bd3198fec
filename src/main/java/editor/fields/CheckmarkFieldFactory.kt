/*
 * Builds an unchecked checkmark field; the given params are not used.
 */
package editor.fields

import app.editor.field.CheckmarkField
import app.editor.field.DomainField

class CheckmarkFieldFactory : FieldFactory {
    override fun createField(params: DetailsParams): DomainField = CheckmarkField(
        isChecked = false
    )
}
