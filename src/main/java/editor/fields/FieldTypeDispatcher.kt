/*
 * Routes field creation to the factory for the requested FieldKind and returns that factory's
 * result; several kinds share one factory.
 */
package editor.fields

import app.document.draft.FieldKind
import app.editor.field.DomainField

class FieldTypeDispatcher(
    private val textFactory: DefaultFieldCreator,
    private val formulaFactory: FormulaFieldFactory,
    private val attachmentFactory: AttachmentFieldFactory,
    private val signatureFactory: SignatureFieldCreator,
    private val checkmarkFactory: CheckmarkFieldFactory,
    private val radioGroupFactory: RadioGroupFieldCreator,
    private val dropdownFactory: DropdownFieldFactory
) : FieldFactory {

    override fun createField(params: DetailsParams): DomainField {

        // With no else branch, any new FieldKind needs a case here. TEXT and DATE both go to the
        // text factory. INITIALS, SIGNATURE and STAMP all go to the signature factory, which
        // receives the kind in params.
        val factory: FieldFactory = when (params.type) {

            FieldKind.TEXT, FieldKind.DATE ->
                textFactory

            FieldKind.RADIOGROUP ->
                radioGroupFactory

            FieldKind.CHECKMARK ->
                checkmarkFactory

            FieldKind.DROPDOWN ->
                dropdownFactory

            FieldKind.ATTACHMENT ->
                attachmentFactory

            FieldKind.FORMULA ->
                formulaFactory

            FieldKind.INITIALS,
            FieldKind.SIGNATURE,
            FieldKind.STAMP ->
                signatureFactory
        }

        return factory.createField(params)
    }
}
