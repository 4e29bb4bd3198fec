package app.fields

import app.errors2.ErrorWrapper
import app.navigation.Text2

/**
 * Why the settings of a field could not be saved; [ErrorWrapper.error] is the text shown at the
 * input that holds the wrong value.
 */
object FieldSettingsErrors {
    open class FieldValidationException(error: Text2?) : ErrorWrapper(error)

    /** The label is longer than a field label may be. */
    class LabelTooLongException(error: Text2?) : FieldValidationException(error)

    /** The field has no unique name. */
    class EmptyUniqueNameException(error: Text2?) : FieldValidationException(error)

    /** The unique name holds characters a field name may not hold. */
    class InvalidUniqueNameException(error: Text2?) : FieldValidationException(error)

    /** Another field of the document already has this unique name. */
    class UniqueNameExistsException(error: Text2?) : FieldValidationException(error)
}
