package editor.fields

import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.FontProperties
import app.editor.field.TextField
import app.validator.ValidatorItem
import flags.DateFieldFlag

class DefaultFieldCreator : FieldFactory {

    override fun createField(details: DetailsParams): DomainField {
        // When DateFieldFlag is off, a date field takes ValidatorItem.defaultId. Every other
        // field, and a date field with the flag on, takes the id of ValidatorItem.none.
        val validatorId = if (details.type == FieldKind.DATE && !DateFieldFlag.isEnabled()) {
            ValidatorItem.defaultId
        } else {
            ValidatorItem.none.id
        }

        return TextField(
            label = "",
            prefilledValue = "",
            fontProperties = FontProperties(),
            validatorId = validatorId,
            isLockedToSigningDate = false
        )
    }
}
