/*
 * Shared contract: build a field's domain content from DetailsParams.
 */
package editor.fields

import app.editor.field.DomainField

interface FieldFactory {
    fun createField(params: DetailsParams): DomainField
}
