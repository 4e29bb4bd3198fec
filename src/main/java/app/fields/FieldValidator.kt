package app.fields

import dalvotra.FieldEditableData
import io.reactivex.Completable

/**
 * Checks a field picked on the conditional-fields screen before it is selected.
 */
class FieldValidator {
    /** Completes when the field has a name to be referred to by; fails otherwise. */
    fun validate(field: FieldEditableData): Completable = Completable.fromAction {
        require(field.uniqueName.isNotBlank()) { "A field without a name cannot be selected" }
    }
}
