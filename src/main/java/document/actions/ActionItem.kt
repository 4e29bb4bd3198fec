package document.actions

import android.content.Intent
import app.document.element.ValidatorId
import app.document6.ElementsGroup
import app.editor.field.AttachmentTool
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.DocumentId
import editor.feature.EditorMode as ElementMode
import app.picker.SheetAction2
import app.validator.DateFormatType
import com.meltadex.android.R
import dalvotra.FieldEditableData
import datetime.DateTimeKind
import app.document.draft.FieldKind

/**
 * An item presenting a layout element.
 *
 * @property title the item's title
 * @property code the item's code
 */
interface ActionItem : ElementResult {
	val title: String
	val code: Int

    /**
     * An action item that is also a [Marker].
     */
    interface ActionItemBase : ActionItem, Marker {
        val instrumentId: String
    }

	/**
	 * An action item holding a group of linked elements.
	 */
	class LinkedItem internal constructor(
		internal val group: ElementsGroup,
		override val code: Int,
		override val title: String
	) : ActionItemBase {
		/**
		 * Instrument id is copied from the group root at construction.
		 */
		override val instrumentId: String = group.root.instrumentId
	}

    class ResourceItem(
        override val code: Int,
        override val title: String,
        override val instrumentId: String
    ) : ActionItemBase

    class NamedItem(
        override val code: Int,
        override val title: String,
        override val instrumentId: String
    ) : ActionItemBase

	/**
	 * An action item referencing the element itself.
	 */
    class ElementItem(
        override val code: Int,
        override val title: String,
        val element: PageElement<out Instrument>
    ) : ActionItemBase {
        /**
         * Instrument id is captured once from the element at construction.
         */
        override val instrumentId: String = element.instrumentId
    }

	/**
	 * An action item for a radio group field.
	 */
	class PreviewItem(
		override val element: PageElement<Field<RadioGroupField>>,
	) : ActionItem, ElementProvider {

		/**
		 * Title and code are stored at construction, so later changes to the element are not
		 * reflected.
		 */
		override val title: String = element.documentId.value
		override val code: Int = element.page
	}

	/**
	 * An action item for an attachment tool.
	 */
	class MediaItem(override val element: PageElement<Tool<AttachmentTool>>) : ActionItem, ElementProvider {
		override val title: String = element.documentId.value
		override val code: Int = element.page
	}

	/**
	 * An action item for a formula field.
	 */
	class CaptionItem(override val element: PageElement<Field<FormulaField>>) : ActionItem, ElementProvider {
		override val title: String = element.documentId.value
		override val code: Int = element.page
	}

	/**
	 * Represents the action item wrapping standard Intent object.
	 *
	 * @property intent arbitrary Android intent
	 */
	class IntentItem(
		val intent: Intent,
		override val code: Int,
		override val title: String
	) : ActionItem

	/**
	 * An action item for a text tool element.
	 *
	 * @param element the text tool element
	 */
	abstract class BaseElementItem(override val element: PageElement<Tool<TextTool>>) : ElementSource {
		/**
		 * These overrides return the same values as ElementSource, the document id and the page.
		 */
		override val title: String
			get() = super.title
		override val code: Int
			get() = element.page

		/**
		 * Read through ValidatorId on every read, not cached.
		 */
		val normalizedValidatorId: String
			get() = ValidatorId(element.instrument.toolDetails.validatorId).value
	}
	class TextItem(element: PageElement<Tool<TextTool>>) : BaseElementItem(element)
	class ImageItem(element: PageElement<Tool<TextTool>>) : BaseElementItem(element)

	/**
	 * An action item offering a list of sheet actions for an attachment tool.
	 */
	class TextListItem(
		val sheetActions: List<SheetAction2>,
		override val element: PageElement<Tool<AttachmentTool>>
	) : ElementSource {
		/**
		 * Both properties delegate to ElementSource, the document id and the page.
		 */
		override val title: String
			get() = super.title
		override val code: Int
			get() = super.code
	}

	/**
	 * An action item for a field, paired with its <code>[FieldEditableData]</code>.
	 */
	interface TypedItem : ActionItem, ElementProvider {
		override val element: PageElement<Field<DomainField>>

		override val title: String
			get() = element.documentId.value
		override val code: Int
			get() = element.page

		/**
		 * Same data as FieldItem with the constructor parameters swapped. It also implements
		 * LeafElement.
		 */
		class FieldDataItem(
			val fieldData: FieldEditableData,
			override val element: PageElement<Field<DomainField>>
		) : TypedItem, LeafElement {
			/**
			 * Explicit super calls are needed because TypedItem and LeafElement may both declare
			 * these members.
			 */
			override val title: String
				get() = super<TypedItem>.title
			override val code: Int
				get() = super<TypedItem>.code
		}

		class FieldItem(
			override val element: PageElement<Field<DomainField>>,
			val fieldData: FieldEditableData
		) : TypedItem {
			override val title: String
				get() = super.title
			override val code: Int
				get() = super.code
		}
	}

	/**
	 * The element heads the group. The fields list may be empty. Title and code come only from the
	 * head element.
	 */
	class GroupItem(
		override val element: PageElement<Field<DomainField>>,
		val fields: List<PageElement<Field<DomainField>>>
	) : ActionItem, ElementProvider {

		override val title: String = element.documentId.value
		override val code: Int = element.page
	}

	/**
	 * A null timestamp means no value is set. Title and code come from the element.
	 */
	class ChoiceItem(
		val dateFormat: DateFormatType,
		val timestamp: Long?,
		override val element: PageElement<out Tool<out ToolDetails>>
	) : ElementSource {
		override val title: String
			get() = super.title
		override val code: Int
			get() = super.code
	}

	/**
	 * The options and enabled values are held only. Title and code come from the element.
	 */
	class ToggleItem(
		val options: List<String>,
		val enabled: Boolean,
		override val element: PageElement<out Tool<out ToolDetails>>
	) : ElementSource {
		override val title: String
			get() = super.title
		override val code: Int
			get() = super.code
	}

	/**
	 * Pairs a string resource for the title with a view id for each element action.
	 */
	enum class ItemAction(
		val titleRes: Int,
		val resourceId: Int
	) {
		TEXT_FORMATTING(
			titleRes = R.string.text_formatting,
			resourceId = R.id.element_action_text_formatting
		),
        REMOVE(
            titleRes = R.string.tools_action_remove,
            resourceId = R.id.element_action_remove
        ),
        EDIT(
            titleRes = R.string.tools_action_edit,
            resourceId = R.id.element_action_edit
        ),
        RESIZE(
            titleRes = R.string.tools_action_adjust_size_v2,
            resourceId = R.id.element_action_resize
        ),
        VIEW(
            titleRes = R.string.view,
            resourceId = R.id.element_action_view
        ),
        DUPLICATE(
            titleRes = R.string.duplicate,
            resourceId = R.id.element_action_duplicate
        )
    }

    class ShapeItem(
        val target: ActionTarget,
        override val element: PageElement<out Instrument>
    ) : ActionItem, LeafElement {
        /**
         * Values are captured at construction.
         */
        override val code: Int = element.page
        override val title: String = element.documentId.value
    }

	class StampItem(
		val target: ActionTarget,
		override val element: PageElement<Tool<SignatureTool>>
	) : ElementSource {
		override val title: String
			get() = super.title
		/**
		 * The page is stored at construction, while the title is read from the element on each
		 * access.
		 */
		override val code: Int = element.page
	}

	/**
	 * Asks for a signature (or its content) before the signature tool can be placed.
	 */
	class SignatureRequest(
		val target: ActionTarget,
		override val element: PageElement<Tool<SignatureTool>>
	) : ElementSource {
		override val title: String
			get() = super.title
		override val code: Int
			get() = super.code
	}

	/**
	 * Adds a newly placed instrument to the document in the given editor state.
	 */
	class AddInstrument(
		val mode: ElementMode,
		val documentId: DocumentId,
		override val element: PageElement<out Instrument>
	) : ActionItem, LeafElement {
		override val title: String = documentId.value
		override val code: Int = element.page
	}

	/**
	 * Opens the editor on the instrument with [instrumentId].
	 */
	class OpenEditor(
		val mode: ElementMode,
		val documentId: DocumentId,
		val instrumentId: String
	) : ActionItem {
		override val title: String = documentId.value
		override val code: Int = 0
	}

	/**
	 * Field-edit screens for a field and its editable data.
	 */
	sealed interface FieldEdit : ActionItem, ElementProvider {

		class Open(
			val fieldData: FieldEditableData,
			override val element: PageElement<Field<DomainField>>
		) : FieldEdit {
			override val title: String = element.documentId.value
			override val code: Int = element.page
		}
	}

	/**
	 * Title and code follow the wrapped item on every read. The result is carried alongside it.
	 */
	class WrappedItem(val item: ActionItem, val result: ElementResult) : ActionItem {
		override val title: String
			get() = item.title
		override val code: Int
			get() = item.code
	}

	/**
	 * Asks for the value of a date field: the current value in millis ([selection], null when
	 * empty) and whether a date or a time is picked.
	 */
	class DateTimeRequest(val selection: Long?, val kind: DateTimeKind)

	/**
	 * The field being filled in: its id, the page it is on and its kind (which input it takes).
	 */
	class FieldFocus(val fieldId: String, val page: Int, val kind: FieldKind = FieldKind.TEXT)
}
