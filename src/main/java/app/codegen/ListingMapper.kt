package app.codegen

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.forms.ResultPair
import app.util2.toObservable
import app.editor.field.PageElement
import f90.b_2

abstract class ListingMapper {
    protected abstract fun mapGroupEntry(tool: Tool<*>, toolId: String, page: Int): b_2
    protected abstract fun mapItemEntry(field: Field<*>, fieldId: String, page: Int): b_2

    /**
     * Both completables are built up front; b_2.w combines them, so fields and groups do not wait
     * on each other in sequence.
     */
    fun mapResult(result: ResultPair): b_2 {
        val groupsCompletable = mapGroups(result.secondItems)
        val fieldsCompletable = mapItems(result.firstItems)
        return b_2.w(fieldsCompletable, groupsCompletable)
    }

    private fun mapItems(pageElements: List<PageElement<Field<DomainField>>>): b_2 {
        // Q maps each element to a completable and completes when all have completed; an empty
        // list completes at once.
        return pageElements.toObservable().Q { element ->
            mapItemEntry(element.instrument, element.documentId, element.page)
        }
    }

    private fun mapGroups(pageElements: List<PageElement<Tool<ToolDetails>>>): b_2 {
        return pageElements.toObservable().Q { element ->
            mapGroupEntry(element.instrument, element.documentId, element.page)
        }
    }
}
