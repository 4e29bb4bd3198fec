/*
 * Builds the FolderState for an element that may control conditional fields or belong to a radio
 * group. For a field, it collects the fields on the same document page whose condition names it,
 * directly or through a child. These come back as a GroupItem, or as an ElementItem when none
 * match. For a single radio option, it either strips that option from the group or, with two or
 * fewer options, treats the whole element as an annotation. Complete tools are routed through
 * fieldRepository, and incomplete ones become a plain ElementItem.
 */
package document.actions

import io.reactivex.Single
import app.dependency.ConditionalFieldDependency2 as FieldGroup
import app.render.ElementSource
import app.render.ElementWrapper
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.DomainField as FieldProperties
import app.editor.field.Instrument
import app.editor.field.RadioGroupField
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.instrument.AnnotationService
import document.actions.ActionGuard
import util.observableJust

class GroupFieldFactory(
    private val annotationService: AnnotationService, private val fieldRepository: ActionGuard
) {
    private fun findMatchingFields(element: EditorDataState<out Field<out FieldProperties>>): List<EditorDataState<Field<FieldProperties>>> {
        // Candidates come from every field of the element's document, narrowed to the element's
        // page.
        val iterable = annotationService.getFields(element.documentId.value).filter { it.page == element.page }

        fun isMatchingField(candidate: EditorDataState<Field<FieldProperties>>): Boolean {
            return candidate.instrument.hasCondition
        }

        fun nestedMatchesField(group: FieldGroup): Boolean {
            val nestedGroup = group.children
            return nestedGroup?.any { child ->
                child.name == element.instrument.name
            } == true
        }

        fun matchesField(candidate: EditorDataState<Field<FieldProperties>>): Boolean {
            // The !! relies on isMatchingField having kept only candidates with hasCondition; a
            // candidate reaching here with a null condition would throw.
            val group = candidate.instrument.condition!!
            val matchesDirectly = group.name == element.instrument.name
            // Example: for element name A, a candidate is kept when its condition is named A or
            // its condition has a child named A.
            return matchesDirectly || nestedMatchesField(group)
        }

        val candidates = iterable.let { it.filter { isMatchingField(it) } }
        val result = mutableListOf<EditorDataState<Field<FieldProperties>>>()
        
        for (candidate in candidates) {
            if (matchesField(candidate)) {
                result.add(candidate)
            }
        }
        
        return result
    }

    private fun createGroup(element: EditorDataState<out Field<out FieldProperties>>): Single<FolderState> {
        // The field lookup runs only when the Single is subscribed, and any exception from it
        // becomes the Single's error.
        return Single.fromCallable {
            val list = findMatchingFields(element)

            if (list.isNotEmpty()) {
                val copies = copyWithPosition(list)
                ActionItem.GroupItem(
                    element = element, fields = copies
                )
            }
            else {
                ActionItem.ElementItem(
                    element.page,
                    element.documentId.value,
                    element
                )
            }
        }
    }

    private fun createSingle(source: ElementSource.ImageSource): Single<FolderState> {
        // Works on a mutable copy of the radio items; source.config is the option that
        // removeMenuOption takes out of it.
        val list = ((source.source.instrument as Field<*>).fieldDetails as RadioGroupField).radioItems.toMutableList()

        fun removeMenuOption(): RadioGroupField {
            list.remove(source.config)
            return ((source.source.instrument as Field<*>).fieldDetails as RadioGroupField).copy(radioItems = list)
        }

        fun removed(): EditorDataState<out Instrument> {
            val properties = removeMenuOption()
            val field = source.source.instrument.copy(fieldDetails = properties)
            return source.source.copy(instrument = field)
        }

        // Checked before any removal, so a group of three options qualifies and is left with two
        // after the selected one is removed.
        fun hasMultipleOptions(): Boolean = list.size > 2

        fun optionRemoved(): Single<FolderState> {
            return Single.fromCallable { ElementAction(removed()) }
        }

        // With more than two options only the selected option is removed from the group.
        if (hasMultipleOptions()) {
            return optionRemoved()
        }
        // Example: with exactly two options the group is handled as a whole, and an ElementItem
        // result is replaced by a PreviewItem of the unchanged element.
        val single = createForAnnotation(source.source)
        return single.map { result ->
            when (result) {
                is ActionItem.ElementItem -> ActionItem.PreviewItem(source.source)
                else -> result
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createForAnnotation(element: EditorDataState<out Instrument>): Single<FolderState> {
        val instrument = element.instrument

        return when (instrument) {
            is Field<*> -> createGroup(element as EditorDataState<Field<*>>)
            is Tool<*> -> createForChoice(element as EditorDataState<Tool<*>>)
        }
    }


    private fun createForChoice(element: EditorDataState<out Tool<out ToolDetails>>): Single<FolderState> {

        // A complete tool is handed to fieldRepository.filter with the ElementItem as its second
        // argument, and whatever Single that returns is passed on. An incomplete tool skips the
        // call.
        return if (element.instrument.isComplete)
            fieldRepository.filter(
                ElementWrapper(ElementSource.TypedSource(element)),
                observableJust(ActionItem.ElementItem(element.page, element.documentId.value, element))
            )
        else observableJust(
            ActionItem.ElementItem(
                element.page,
                element.documentId.value,
                element
            )
        )
    }

    private fun copyWithPosition(list: List<EditorDataState<Field<FieldProperties>>>): List<EditorDataState<Field<FieldProperties>>> {
        // Clears the tool link on every grouped field copy; position is left unchanged despite the
        // function name.
        return list.map { element -> element.copy(instrument = element.instrument.copy(toolId = null)) }
    }

    fun create(source: ElementSource): Single<FolderState> {

        // The when lists all three ElementSource kinds with no else; video sources produce no
        // result.
        return when (source) {
            is ElementSource.VideoSource -> observableJust(EmptyField)
            is ElementSource.TypedSource<*> -> createForAnnotation(source.source)
            is ElementSource.ImageSource -> createSingle(source)
        }
    }
}
