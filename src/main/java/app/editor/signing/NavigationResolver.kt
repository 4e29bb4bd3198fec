/*
 * Picks the field to move to when stepping forward or back through a document. resolve loads the
 * fields from InstrumentSource, sorted by IndexComparator. It narrows them to required fields when
 * the fill-only-required setting is on, falls back to all fields if that leaves none, and keeps
 * only available ones. The find methods start from the field held in lastSelected and wrap around
 * at either end. createResult stores the chosen field, so the next call continues from it. This
 * state lives in the instance, so successive steps must go through the same resolver.
 */
package app.editor.signing

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore

class NavigationResolver(
        private val instrumentSource: InstrumentSource,
        private val settingsSource: SessionSettingsStore
) {
    private val positionComparator = IndexComparator()
    /**
     * The setting is read once, at construction; checkSettingsChanged compares each later reading
     * against this value.
     */
    private val orderFlag = settingsSource.getSettings().fillOnlyRequiredFields

    private var lastSelected: PageElement<Field<DomainField>>? = null
    private var lastDirection: Direction? = null

    fun resolve(directionType: Direction, fieldIndex: Int): Result? {
        val loadedInput = when {
            // checkSettingsChanged returns the current value of the setting, not whether it
            // changed; true selects the required-only list.
            checkSettingsChanged() -> getFilteredItems()
            else -> getAllItems()
        }.ifEmpty { getAllItems() }
                .filter { it.instrument.isAvailable }

        return when {
            // Null is returned only when no available field remains, even after falling back to
            // all fields.
            loadedInput.isEmpty() -> null
            else -> when (directionType) {
                is Direction.Next -> findNextItem(loadedInput, fieldIndex)
                is Direction.Previous -> findPreviousItem(loadedInput, fieldIndex)
            }
        }
    }

    private fun getAllItems(): List<PageElement<Field<DomainField>>> =
            instrumentSource.getFields()
                    .sortedWith(positionComparator)

    private fun getFilteredItems(): List<PageElement<Field<DomainField>>> =
            getAllItems()
                    .filter { it.instrument.isRequired }

    private fun getItemPosition(selected: PageElement<Field<DomainField>>?): Position? =
            selected?.let {
                when (val value = it.instrument.fieldDetails) {
                    is RadioGroupField -> value.radioItems.first().position
                    else -> it.instrument.position
                }
            }

    private fun checkSettingsChanged(): Boolean =
            settingsSource.getSettings().fillOnlyRequiredFields.also {
                if(orderFlag != it) {
                    lastDirection = null
                }
            }

    private fun createResult(
            item: PageElement<Field<DomainField>>?,
            position: Position?,
            fieldIndex: Int
    ): Result {
        lastSelected = item

        // index falls back to the caller's fieldIndex only when no item was chosen; otherwise it
        // is the item's page.
        return Result(
                itemId = item?.instrumentId,
                position = position,
                index = item?.page ?: fieldIndex
        )
    }

    private fun findPreviousItem(
            items: List<PageElement<Field<DomainField>>>,
            fieldIndex: Int
    ): Result {
        // If the last field is gone from the list, indexOfFirst gives -1, which is clamped to 0,
        // so the step wraps to the last field.
        val firstIndex = lastSelected?.let { last ->
            items.indexOfFirst { it.instrumentId == last.instrumentId }
        }?.coerceAtLeast(0) ?: 0

        // Example: with five fields and the last selection at index 2, the iterator at 2 yields
        // index 1; from index 0 it wraps to the final field.
        val selected = items.listIterator(firstIndex).run {
            when {
                hasPrevious() -> previous()
                else -> items.last()
            }
        }

        return createResult(selected, getItemPosition(selected), fieldIndex)
    }

    private fun findNextItem(items: List<PageElement<Field<DomainField>>>, fieldIndex: Int): Result {
        // A missing last field gives -1 plus 1, which is 0, so the first field is chosen; a last
        // field at index 4 of five gives 5, which wraps below.
        val firstIndex = lastSelected?.let { last ->
            items.indexOfFirst { it.instrumentId == last.instrumentId }
        }?.plus(1) ?: 0

        val iterator =
                when {
                    firstIndex >= items.size -> items.listIterator()
                    else -> items.listIterator(firstIndex)
                }

        val selected = iterator.run {
            when {
                hasNext() -> next()
                else -> items.first()
            }
        }

        // Tool-id mandatory items are skipped unless every item is one.
        val needToolId = items.all { it.instrument.hasToolId }

        // When the chosen field has a tool id, the search moves forward on the same iterator,
        // without wrapping, to the first field that has none. If no such field remains,
        // lastSelected is kept, so navigation stays where it was.
        return if (selected.instrument.hasToolId && !needToolId) {
            fun condition(it: PageElement<Field<DomainField>>): Boolean =
                    !it.instrument.hasToolId

            val extendSelected =
                    iterator.asSequence().find(::condition)
                            ?: lastSelected

            createResult(extendSelected, getItemPosition(extendSelected), fieldIndex)
        } else {
            createResult(selected, getItemPosition(selected), fieldIndex)
        }
    }

    class Result(
            val itemId: String?,
            val position: Position?,
            val index: Int
    )
}
