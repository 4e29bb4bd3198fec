/*
 * Template for persisting a form field. mapItem builds the common record through wrapItem, then
 * picks one hook by the type of the field's details, and chains the two with andThen. There are
 * seven type hooks, one per details subtype, and subclasses implement them together with wrapItem.
 * Only wrapItem receives the page. Each type hook gets the field id, and the owner id arrives
 * there under the name folderId.
 */
package app.codegen

import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.TextField
import io.reactivex.Completable
abstract class ItemMapper {

    /**
     * Saves the common field record first, then the type-specific part; andThen chains them so the
     * second runs only after the first completes.
     */
    fun mapItem(field: Field<*>, ownerId: String, page: Int): Completable {
        val fieldCompletable = wrapItem(field, ownerId, page)

        // The when is an expression without else, so it must cover every subtype of the details
        // type. Adding one means adding a branch and an abstract hook, which every subclass must
        // then implement.
        val typeCompletable = when (val details = field.fieldDetails) {
            is DropdownField -> mapGroup(details, field.id, ownerId)
            is SignatureField -> mapDocument(details, field.id, ownerId)
            is TextField -> mapTemplate(details, field.id, ownerId)
            is FormulaField -> mapFile(details, field.id, ownerId)
            is RadioGroupField -> mapSeries(details, field.id, ownerId)
            is AttachmentField -> mapArchive(details, field.id, ownerId)
            is CheckmarkField -> mapCollection(details, field.id, ownerId)
        }

        return fieldCompletable.andThen(typeCompletable)
    }

    /**
     * mapArchive and mapTemplate are internal, not protected, so code in the same module can call
     * them directly and skip wrapItem.
     */
    internal abstract fun mapArchive(
        field: AttachmentField,
        fieldId: String,
        folderId: String
    ): Completable

    /**
     * Called once per field by mapItem, before any type hook.
     */
    protected abstract fun wrapItem(
        field: Field<*>,
        folderId: String,
        page: Int
    ): Completable

    protected abstract fun mapCollection(
        field: CheckmarkField,
        fieldId: String,
        folderId: String
    ): Completable

    protected abstract fun mapFile(
        field: FormulaField,
        fieldId: String,
        folderId: String
    ): Completable

    protected abstract fun mapDocument(
        field: SignatureField,
        fieldId: String,
        folderId: String
    ): Completable

    protected abstract fun mapGroup(
        field: DropdownField,
        fieldId: String,
        folderId: String
    ): Completable

    internal abstract fun mapTemplate(
        field: TextField,
        fieldId: String,
        folderId: String
    ): Completable

    protected abstract fun mapSeries(
        field: RadioGroupField,
        fieldId: String,
        folderId: String
    ): Completable
}
