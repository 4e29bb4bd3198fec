package app.codegen

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.forms.ResultPair
import app.util2.toObservable
import app.editor.field.PageElement
import io.reactivex.Completable
abstract class ListingMapper {
    protected abstract fun mapGroupEntry(tool: Tool<*>, toolId: String, page: Int): Completable
    protected abstract fun mapItemEntry(field: Field<*>, fieldId: String, page: Int): Completable

    /**
     * Both completables are built up front; Completable.mergeArray combines them, so fields and groups do not wait
     * on each other in sequence.
     */
    fun mapResult(result: ResultPair): Completable {
        val groupsCompletable = mapGroups(result.secondItems)
        val fieldsCompletable = mapItems(result.firstItems)
        return Completable.mergeArray(fieldsCompletable, groupsCompletable)
    }

    private fun mapItems(pageElements: List<PageElement<Field<DomainField>>>): Completable {
        // flatMapCompletable maps each element to a completable and completes when all have completed; an empty
        // list completes at once.
        return pageElements.toObservable().flatMapCompletable { element ->
            mapItemEntry(element.instrument, element.documentId.value, element.page)
        }
    }

    private fun mapGroups(pageElements: List<PageElement<Tool<ToolDetails>>>): Completable {
        return pageElements.toObservable().flatMapCompletable { element ->
            mapGroupEntry(element.instrument, element.documentId.value, element.page)
        }
    }
}
