/*
 * Builds an attachment field with an empty label; the params are ignored.
 */
package editor.fields

import app.editor.field.AttachmentField
import app.editor.field.DomainField

class AttachmentFieldFactory : FieldFactory {
    override fun createField(params: DetailsParams): DomainField = AttachmentField(
        label = ""
    )
}
