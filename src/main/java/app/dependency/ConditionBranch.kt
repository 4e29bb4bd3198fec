/*
 * Two shapes of a condition branch, each holding page fields and tools keyed by id.
 */
package app.dependency

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

sealed class ConditionBranch {

    class PartialConditionBranch(
        val fieldsById: Map<String, PageElement<Field<DomainField>>>,
        val toolsById: Map<String, PageElement<Tool<ToolDetails>>>
    ) : ConditionBranch()

    /**
     * Unlike the partial form, it also carries a default field.
     */
    class FullConditionBranch(
        val fieldsById: Map<String, PageElement<Field<DomainField>>>,
        val toolsById: Map<String, PageElement<Tool<ToolDetails>>>,
        val defaultField: PageElement<Field<DomainField>>
    ) : ConditionBranch()
}
