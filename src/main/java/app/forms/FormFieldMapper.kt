/*
 * Turns the tool records stored for a document into editor page elements. loadFormItems fetches
 * the records through fetchSections, groups them by type, and hands each group to a builder.
 * Except for checkmarks, each builder fetches that type's details through its abstract fetch
 * method, converts them with FieldApiMapper and wraps each result in a PageElement. The per-type
 * Singles are then concatenated and flattened into one list, so subclasses supply only the five
 * fetch methods.
 */
package app.forms

import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.tool.AttachmentTool
import app.tool.RadioGroupTool
import app.tool.RadioGroupToolWithItem
import app.tool.SignFillingTool
import app.tool.TextTool
import app.tool.ToolEntity
import app.tool.ToolType
import quaveren.FieldApiMapper
import editor.feature.EditorMode
import app.folders3.DocumentId
import io.reactivex.Flowable
import io.reactivex.Single

abstract class FormFieldMapper(
    private val fieldApiMapper: FieldApiMapper
) {

    /**
     * Output order follows the order in which each type first appears in the fetched sections,
     * because groupBy keeps key insertion order. With no sections the result is an empty list, and
     * any failed fetch or missing lookup fails the whole Single.
     */
    fun loadFormItems(
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        fetchSections(documentId)
            .map { it.groupBy(ToolEntity::type) }
            .flatMap { groups ->
                loadGroups(groups, documentId, mode)
            }

    /**
     * Supplies the records that loadFormItems groups by type, and their ids are what the per-type
     * fetch methods receive.
     */
    protected abstract fun fetchSections(
        documentId: String
    ): Single<List<ToolEntity>>

    protected abstract fun fetchTexts(
        ids: List<String>
    ): Single<List<TextTool>>

    protected abstract fun fetchSigns(
        ids: List<String>
    ): Single<List<SignFillingTool>>

    protected abstract fun fetchAttachments(
        ids: List<String>
    ): Single<List<AttachmentTool>>

    protected abstract fun fetchRadioOptions(
        ids: List<String>
    ): Single<List<RadioGroupToolWithItem>>


    /**
     * Single.concat subscribes to each per-type Single only after the previous one succeeds.
     * Because of this, the io scheduling does not make types load in parallel, and element order
     * matches group order.
     */
    private fun loadGroups(
        groups: Map<ToolType, List<ToolEntity>>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        mergeGroups(
            buildSources(groups, documentId, mode)
        )

    // Each tool type is loaded on the io scheduler
    private fun buildSources(
        groups: Map<ToolType, List<ToolEntity>>,
        documentId: String,
        mode: EditorMode
    ): List<Single<List<PageElement<Tool<ToolDetails>>>>> =
        groups.keys.map { type ->
            buildByType(type, groups.getValue(type), documentId, mode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }

    /**
     * The when has no else branch, so a new ToolType value will not compile until it is given a
     * builder here.
     */
    private fun buildByType(
        type: ToolType,
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        when (type) {
            ToolType.TEXT -> buildTexts(tools, documentId, mode)
            ToolType.SIGN -> buildSigns(tools, documentId, mode)
            ToolType.ATTACHMENT -> buildAttachments(tools, documentId, mode)
            ToolType.CHECKMARK -> buildCheckmarks(tools, documentId, mode)
            ToolType.RADIOGROUP -> buildRadioGroups(tools, documentId, mode)
        }

    // Merges the per-type results and flattens them into a single list
    private fun mergeGroups(
        sources: List<Single<List<PageElement<Tool<ToolDetails>>>>>
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        Single.concat(sources)
            .concatMap { Flowable.fromIterable(it) }
            .toList()

    private fun buildTexts(
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        fetchTexts(tools.extractIds())
            .map { data ->
                val map = data.associateBy { it.toolId }
                // Produces one element per tool in input order. getValue throws if no fetched text
                // matches a tool id, and the map operator turns that into an error. If two texts
                // share a toolId, the later one wins.
                tools.map { tool ->
                    createItem(
                        documentId,
                        tool.page,
                        fieldApiMapper.toText(map.getValue(tool.id))
                            .let { fieldApiMapper.toDropdown(tool, it) },
                        mode
                    )
                }
            }

    private fun buildSigns(
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        fetchSigns(tools.extractIds())
            .map { data ->
                val map = data.associateBy { it.toolId }
                // Same lookup rules as texts: a missing sign for any tool id fails the Single.
                tools.map { tool ->
                    createItem(
                        documentId,
                        tool.page,
                        fieldApiMapper.toSign(map.getValue(tool.id))
                            .let { fieldApiMapper.toDropdown(tool, it) },
                        mode
                    )
                }
            }

    private fun buildAttachments(
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        fetchAttachments(tools.extractIds())
            .map { data ->
                val map = data.associateBy { it.toolId }
                // A missing attachment for any tool id fails the Single, and the output keeps the
                // tools' order.
                tools.map { tool ->
                    createItem(
                        documentId,
                        tool.page,
                        fieldApiMapper.toAttachment(map.getValue(tool.id))
                            .let { fieldApiMapper.toDropdown(tool, it) },
                        mode
                    )
                }
            }

    /**
     * fromCallable defers building until subscription, so this work also runs on the io scheduler,
     * and checkmarks need no fetched data.
     */
    private fun buildCheckmarks(
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        Single.fromCallable {
            tools.map { tool ->
                createItem(
                    documentId,
                    tool.page,
                    fieldApiMapper.toCheckbox()
                        .let { fieldApiMapper.toDropdown(tool, it) },
                    mode
                )
            }
        }

    private fun buildRadioGroups(
        tools: List<ToolEntity>,
        documentId: String,
        mode: EditorMode
    ): Single<List<PageElement<Tool<ToolDetails>>>> =
        fetchRadioOptions(tools.extractIds())
            .map { data ->

                val grouped = data.groupBy { it.group }

                // Produces one element per distinct option group, not per tool. For example,
                // options for groups g1 (3 items) and g2 (2 items) give two elements, and a tool
                // whose id has no options produces none.
                grouped.keys.map { group ->

                    val options = grouped.getValue(group)
                        .map(RadioGroupToolWithItem::item)

                    val radioGroup = fieldApiMapper.toRadioGroup(group, options)
                    // first throws when no tool has the group's toolId, which fails the whole
                    // Single.
                    val tool = tools.first { it.id == group.toolId }

                    createItem(
                        documentId,
                        tool.page,
                        fieldApiMapper.toDropdown(tool, radioGroup),
                        mode
                    )
                }
            }

    /**
     * Ids keep the tools' order and reach each fetch method as one list per type.
     */
    private fun List<ToolEntity>.extractIds(): List<String> =
        map(ToolEntity::id)

    /**
     * Wraps the raw id string in DocumentId, so every element from one call carries the same
     * document.
     */
    private fun createItem(
        documentId: String,
        page: Int,
        tool: Tool<ToolDetails>,
        mode: EditorMode
    ) = PageElement(
        DocumentId(documentId),
        page,
        tool,
        mode
    )
}
