package app.editor.state

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement

/**
 * Places the tool for a conditional field that became available, when its value allows one.
 */
interface HttpClientProvider {
    /** Null when the field needs no tool. */
    fun createFreeformAction(field: PageElement<Field<DomainField>>): FreeformAction?
}
