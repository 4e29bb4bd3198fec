/*
 * Finds the fields in a document group whose condition refers to a given tag name, either directly
 * or through one of the condition's children. Fields are read from the InstrumentSource on each
 * call. getDependentFields returns the matching fields, while hasDependentFields only reports
 * whether any exist.
 */
package app.signing.conditional

import app.dependency.ConditionalFieldDependency2
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.instrument.InstrumentSource

class ConditionalFieldFilter(private val repository: InstrumentSource) {

    fun getDependentFields(
        tagId: String,
        documentGroupId: String
    ): List<PageElement<Field<DomainField>>> {
        // The && short-circuits, so the condition is dereferenced only after hasCondition is true.
        return repository.getFields(documentGroupId)
            .filter { field ->
                field.instrument.hasCondition &&
                        matchesDependency(tagId, field.instrument.condition!!)
            }
    }

    fun hasDependentFields(tagId: String, documentGroupId: String): Boolean {
        return repository.getFields(documentGroupId)
            .filter { field -> field.instrument.hasCondition }
            .any { field ->
                matchesDependency(tagId, field.instrument.condition!!)
            }
    }

    private fun matchesDependency(
        targetName: String,
        dependency: ConditionalFieldDependency2
    ): Boolean {
        // Null children count as no match; for a target "a", a condition named "b" with a child
        // named "a" matches.
        return dependency.name == targetName || dependency.children?.any { it.name == targetName } == true
    }
}
