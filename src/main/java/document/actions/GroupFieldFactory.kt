package document.actions

import io.reactivex.Single
import app.dependency.FieldGroup
import app.render.ElementSource
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.FieldProperties
import app.editor.field.Instrument
import app.editor.field.RadioGroupField
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.instrument.AnnotationService
import document.actions.ActionGuard
import util.observableJust
import util.singleFromCallable

class GroupFieldFactory(
    private val annotationService: AnnotationService, private val fieldRepository: ActionGuard
) {
    /**
     * Collects the linked fields on the same page whose group is this element, or whose group has
     * it as a direct child.
     */
    private fun findMatchingFields(element: EditorDataState<out Field<out FieldProperties>>): List<EditorDataState<Field<FieldProperties>>> {
        val iterable = annotationService.elementsOnPage(element.pageId)

        fun isMatchingField(candidate: EditorDataState<Field<FieldProperties>>): Boolean {
            return candidate.instrument.isLinked
        }

        fun nestedMatchesField(group: FieldGroup): Boolean {
            val nestedGroup = group.children
            // A null children list counts as no match.
            return nestedGroup?.any { child ->
                child.id == element.id
            } == true
        }

        fun matchesField(candidate: EditorDataState<Field<FieldProperties>>): Boolean {
            val group = candidate.instrument.group
            val matchesDirectly = group.id == element.id
            return matchesDirectly || nestedMatchesField(group)
        }

        // Only linked fields are considered; unlinked ones never join a group, even with a
        // matching group id.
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
        return singleFromCallable {
            val list = findMatchingFields(element)

            // When no field matches, the element is treated as a plain element with no extra data.
            if (list.isNotEmpty()) {
                val copies = copyWithPosition(list)
                ActionItem.GroupItem(
                    actionExtra = element, elements = copies
                )
            }
            else {
                BaseElementItem(
                    element.id,
                    element.pageId,
                    null
                )
            }
        }
    }

    /**
     * Removes the selected radio option, or handles the whole annotation when too few options
     * would remain.
     */
    private fun createSingle(source: ElementSource.ImageSource): Single<FolderState> {
        val list = ((source.source.instrument as Field<*>).properties as RadioGroupField).items.toMutableList()

        fun removeMenuOption(): RadioGroupField {
            // remove uses equality on the option, so only the first equal entry is dropped.
            list.remove(source.option)
            return ((source.source.instrument as Field<*>).properties as RadioGroupField).withItems(list)
        }

        fun removed(): EditorDataState<out Instrument> {
            val properties = removeMenuOption()
            val field = (source.source.instrument as Field<*>).copy(properties = properties)
            return source.source.copy(instrument = field)
        }

        // More than two options means at least two are left after removal; with two, one would
        // remain.
        fun hasMultipleOptions(): Boolean = list.size > 2

        fun optionRemoved(): Single<FolderState> {
            return singleFromCallable { RadioGroupItem(removed()) }
        }

        // With more than two options only the selected option is removed from the group.
        if (hasMultipleOptions()) {
            return optionRemoved()
        }
        val single = createForAnnotation(source.source)
        // A plain result here is shown as a preview of the source element instead.
        return single.G { result ->
            when (result) {
                is BaseElementItem -> ActionItem.PreviewItem(source.source)
                else -> result
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createForAnnotation(element: EditorDataState<out Instrument>): Single<FolderState> {
        val instrument = element.instrument

        // Field and Tool are assumed to be the only instrument types; the when has no else branch.
        return when (instrument) {
            is Field<*> -> createGroup(element as EditorDataState<Field<*>>)
            is Tool<*> -> createForChoice(element as EditorDataState<Tool<*>>)
        }
    }


    private fun createForChoice(element: EditorDataState<out Tool<out ToolDetails>>): Single<FolderState> {

        // Only configured tools go through the guard check; unconfigured ones become a plain
        // element item.
        return if (element.instrument.isConfigured)
            fieldRepository.check(element)
        else observableJust(
            BaseElementItem(
                element.id,
                element.pageId,
                null
            )
        )
    }

    private fun copyWithPosition(list: List<EditorDataState<Field<FieldProperties>>>): List<EditorDataState<Field<FieldProperties>>> {
        // Clears status on every grouped field copy; position is left unchanged despite the
        // function name.
        return list.map { element -> element.copy(instrument = element.instrument.copy(status = null)) }
    }

    fun create(source: ElementSource): Single<FolderState> {

        return when (source) {
            is ElementSource.PlainElement -> observableJust(EmptyField)
            is ElementSource.ClippedElement -> createForAnnotation(source.source)
            is ElementSource.ImageSource -> createSingle(source)
        }
    }
}
