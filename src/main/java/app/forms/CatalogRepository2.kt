/*
 * Feeds the FormFieldMapper base with tool entities by sending each kind of lookup to its own
 * store. Sections are looked up by name in the full store. Signs, attachments, texts and radio
 * options are looked up by a list of ids in the typed, item, summary and list stores. The identity
 * maps only widen each result to the declared list type. Radio records are rebuilt as
 * group-and-item pairs.
 */
package app.forms

import app.repository.FullStore
import app.repository.ItemStore
import app.repository.ListStore
import app.repository.SummaryStore
import app.repository.TypedStore
import app.tool.AttachmentTool
import app.tool.RadioGroupToolWithItem
import app.tool.SignFillingTool
import app.tool.TextTool
import app.tool.ToolEntity
import quaveren.FieldApiMapper
import io.reactivex.Single

/**
 * fieldMapper goes straight to the base class and is not kept here.
 */
class CatalogRepository2(
    private val fullStore: FullStore,
    fieldMapper: FieldApiMapper,
    private val typedStore: TypedStore,
    private val itemStore: ItemStore,
    private val summaryStore: SummaryStore,
    private val listStore: ListStore
) : FormFieldMapper(fieldMapper) {

    override fun fetchSections(sectionId: String): Single<List<ToolEntity>> {
        return fullStore.findByName(sectionId).map { it }
    }

    override fun fetchSigns(ids: List<String>): Single<List<SignFillingTool>> {
        return typedStore.findAll(ids).map { it }
    }

    override fun fetchAttachments(ids: List<String>): Single<List<AttachmentTool>> {
        return itemStore.findItems(ids).map { it }
    }

    override fun fetchTexts(ids: List<String>): Single<List<TextTool>> {
        return summaryStore.findSummaries(ids).map { it }
    }

    override fun fetchRadioOptions(ids: List<String>): Single<List<RadioGroupToolWithItem>> {
        // Each record becomes one RadioGroupToolWithItem, keeping count and order; an empty result
        // stays empty.
        return listStore.findLists(ids).map { records ->
            records.map { record ->
                val radioGroup = record.group
                val radioItem = record.item
                RadioGroupToolWithItem(radioGroup, radioItem)
            }
        }
    }
}
