package app.dependency

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement

/**
 * Struct that connects slave field with the result of its dependency evaluation
 *
 * @param slave Field entity that needs analysis
 * @param isAvailable Whether the slave's condition currently holds
 */
internal data class UpdatedSlave(
    val slave: PageElement<Field<DomainField>>,
    val isAvailable: Boolean
)
