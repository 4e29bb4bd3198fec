/*
 * Builds the action menu shown for a selected page element, choosing the menu by the concrete type
 * of its tool details and returning it as a Single of ElementResult. Most branches first ask
 * accessScopeSource for the FREE_FORM permission; when it is granted, the broader edit set is
 * offered. Some elements are passed to groupFieldFactory instead of getting a fixed list. For
 * radio groups, getActions either opens the group's options or applies a new selection through the
 * FieldReducer, then returns the reducer's result with the updated element appended.
 */
package app.editor.state

import app.document6.ElementsGroup
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.SignatureType
import app.editor.field.TextTool
import app.editor.field.FormulaField
import app.editor.field.Tool
import app.documentactions.EditorScreen
import app.instrument.InstrumentSource
import app.render.ElementSource
import app.util2.observableJust
import app.util2.singleFromSupplier
import document.actions.ActionItem.ItemAction
import document.actions.ActionItem.LinkedItem
import document.actions.ElementResult
import document.actions.EmptyField
import document.actions.GroupFieldFactory
import document.actions.appendFields
import editor.feature.EditorOpenReason
import io.reactivex.Single
import fields.Change
import fields.FieldReducer
import ui.AccessScopeSource

class ItemActionProvider(
    private val groupFieldFactory: GroupFieldFactory,
    private val instrumentSource: InstrumentSource,
    private val eventBus: FieldReducer,
    private val accessScopeSource: AccessScopeSource,
    private val analytics: EditorScreen) {

    /**
     * Wraps the actions with the element in a plain group and links it to the element's page and
     * document id, so each menu branch returns the same result shape.
     */
    private fun createMenu(state: PageElement<out Tool<*>>, items: List<ItemAction>): LinkedItem {
        val group = ElementsGroup.PlainElementsGroup(state, items)
        return LinkedItem(group, state.page, state.documentId.value)
    }

    private fun singleItemOptions(element: PageElement<Tool<AttachmentTool>>): Single<ElementResult> {
        return singleFromSupplier {
            // A blank serverFileName gets remove, edit and view; any non-blank name limits the
            // menu to view only.
            val attachmentFieldIconRes = if (element.instrument.toolDetails.serverFileName.isBlank()) {
                listOf(ItemAction.REMOVE, ItemAction.EDIT, ItemAction.VIEW)
            } else {
                listOf(ItemAction.VIEW)
            }
            createMenu(element, attachmentFieldIconRes)
        }
    }

    private fun fetchSelectionOptions(element: PageElement<Tool<AlwaysValidField>>): Single<ElementResult> {
        // The analytics event fires as soon as this method is called, not when the returned Single
        // is subscribed.
        analytics.onElementSelected(element)
        return groupFieldFactory.create(ElementSource.TypedSource(element))
    }

    private fun freeFormOptions(element: PageElement<Tool<AlwaysValidField>>): Single<ElementResult> {
        // The permission check is a Single, so the menu is chosen only once it emits; without
        // FREE_FORM the element's group field options are used instead of a fixed list.
        val freeFormCheck = accessScopeSource.hasPermissions(EditorOpenReason.FREE_FORM)
        return freeFormCheck.flatMap { freeForm ->
            if (freeForm) {
                singleFromSupplier {
                    createMenu(element, listOf(ItemAction.REMOVE, ItemAction.RESIZE))
                }
            } else {
                fetchSelectionOptions(element)
            }
        }
    }

    private fun stampOptions(element: PageElement<Tool<SignatureTool>>): Single<ElementResult> {
        val freeFormCheck = accessScopeSource.hasPermissions(EditorOpenReason.FREE_FORM)
        return freeFormCheck.map { freeForm ->
            val items = when {
                freeForm -> defaultActions()
                element.instrument.toolDetails.type == SignatureType.STAMP -> listOf(ItemAction.EDIT, ItemAction.RESIZE)
                else -> listOf(ItemAction.EDIT)
            }
            createMenu(element, items)
        }
    }

    private fun textOptions(element: PageElement<Tool<TextTool>>): Single<ElementResult> {
        val fieldId = element.instrument.fieldId
        // With a null fieldId, or no tool found, details end up null, so the formula check fails
        // and the permission-based menu is built.
        val field = fieldId?.let { instrumentSource.getTool(it, element.documentId.value) }
        val details = field?.instrument?.fieldDetails
        // Text backed by a formula field offers no actions.
        return if (details is FormulaField) {
            EmptyField.observableJust()
        } else {
            accessScopeSource.hasPermissions(EditorOpenReason.FREE_FORM).map { freeForm ->
                val lockedToSigningDate = element.instrument.toolDetails.isLockedToSigningDate
                val items = when {
                    freeForm -> defaultActions()
                    // A date locked to signing produces a menu with no actions, but still a
                    // LinkedItem, unlike the formula case, which returns EmptyField.
                    lockedToSigningDate -> emptyList()
                    else -> listOf(ItemAction.REMOVE, ItemAction.EDIT)
                }
                createMenu(element, items)
            }
        }
    }

    private fun defaultActions(): List<ItemAction> {
        return listOf(ItemAction.REMOVE, ItemAction.EDIT, ItemAction.RESIZE)
    }

    private fun editAction(selectedItem: RadioItem, element: PageElement<Tool<RadioGroupTool>>): Single<ElementResult> {
        // fromCallable defers the update until subscription, so analytics, the reducer and any
        // exception run then, and a thrown exception reaches the subscriber as an error.
        return Single.fromCallable { applyItemUpdate(element, selectedItem) }
    }

    private fun applyItemUpdate(element: PageElement<Tool<RadioGroupTool>>, selectedItem: RadioItem): ElementResult {
        analytics.onElementChanged(element)
        // Only toolDetails changes; the element and its instrument are copied with the new item
        // list, so everything else is carried over as it was.
        val items = markSelected(selectedItem, element.instrument.toolDetails.items)
        val details = element.instrument.toolDetails.copy(items = items)
        val updated = element.copy(instrument = element.instrument.copy(toolDetails = details))
        // A radio group without a fieldId cannot be linked to its field, so the update stops with
        // an IllegalArgumentException.
        val fieldId = updated.instrument.fieldId ?: throw IllegalArgumentException("Required value was null.".toString())
        val field = instrumentSource.getTool(fieldId, updated.documentId.value)
        // The initial fields and tools come from instrumentSource, which has not yet received the
        // updated copy, so the change describes a move from the stored state to this element.
        val fields = instrumentSource.getFields(element.documentId.value)
        val tools = instrumentSource.getTools(element.documentId.value)
        val change = Change.FieldUpdated(field = field, tool = updated, initialFields = fields, initialTools = tools)
        return appendFields(eventBus.run(change), list = listOf(updated))
    }

    // Selects the given item and clears the selection of any other item.
    private fun markSelected(selectedItem: RadioItem, items: List<RadioItem>): List<RadioItem> {
        return items.map { item ->
            when {
                item.itemId == selectedItem.itemId -> {
                    item.copy(isSelected = true)
                }

                item.isSelected -> {
                    item.copy(isSelected = false)
                }

                else -> {
                    item
                }
            }
        }
    }

    private fun editOnlyOptions(element: PageElement<Tool<RadioGroupTool>>): Single<ElementResult> {
        analytics.onElementSelected(element)
        return groupFieldFactory.create(ElementSource.TypedSource(element))
    }

    /**
     * The casts are unchecked and rely on the branch's type test. A type not listed here, radio
     * groups included, gets EmptyField.
     */
    fun getOptions(element: PageElement<out Tool<*>>): Single<ElementResult> {
        val toolDetails = element.instrument.toolDetails
        return when (toolDetails) {
            is AttachmentTool -> {
                singleItemOptions(element as PageElement<Tool<AttachmentTool>>)
            }

            is SignatureTool -> {
                stampOptions(element as PageElement<Tool<SignatureTool>>)
            }

            is TextTool -> {
                textOptions(element as PageElement<Tool<TextTool>>)
            }

            is AlwaysValidField -> {
                freeFormOptions(element as PageElement<Tool<AlwaysValidField>>)
            }

            else -> {
                EmptyField.observableJust()
            }
        }
    }

    /**
     * Tapping the item that is already selected opens the group's options; tapping any other item
     * selects it and commits the change.
     */
    fun getActions(selectedItem: RadioItem, element: PageElement<Tool<RadioGroupTool>>): Single<ElementResult> {
        return if (selectedItem.isSelected) {
            editOnlyOptions(element)
        } else {
            editAction(selectedItem, element)
        }
    }
}
