/*
 * Looks through the fields from the instrument source for the first formula field whose
 * placeholders fail a check, and returns it wrapped as a CaptionItem. If none fails, it returns
 * NotFound. Fields are indexed by instrument name. Placeholders are pulled out of each formula,
 * then checked in turn for a known name, a matching role and approval by the candidate filter.
 */
package app.routing

import document.actions.ActionItem
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.instrument.InstrumentSource
import app.signing.role.RoleId
import app.template.CandidateFilter

class PlaceholderRouter(
    private val instrumentSource: InstrumentSource,
    private val comparator: CandidateFilter
) {

    interface RouteMatch {
        class Found(val result: ActionItem) : RouteMatch
        object NotFound : RouteMatch
    }

    /**
     * Non-greedy, so "{a}+{b}" yields ["a", "b"] rather than one span from the first brace to the
     * last.
     */
    private val placeholderRegex = Regex("\\{(.+?)\\}")

    private fun extractPlaceholders(formula: String): List<String> {
        return placeholderRegex.findAll(formula).map { it.groupValues[1] }.toList()
    }

    private fun allPlaceholdersMatch(
        element: PageElement<Field<*>>,
        placeholders: List<String>,
        clientsByName: Map<String, PageElement<Field<*>>>
    ): Boolean {
        return placeholders.all { name ->
            comparator.isEligible(element.instrumentId, clientsByName.getValue(name))
        }
    }

    // Picks the first formula field whose placeholders are unknown, belong to another role or are rejected by the filter.
    private fun selectBestMatch(elements: List<PageElement<Field<*>>>): RouteMatch {
        // If two fields share a name, the later one wins.
        val clientsByName = elements.associateBy { it.instrument.name }
        elements
            .filter { it.instrument.fieldDetails is FormulaField }
            .forEach { element ->
                val placeholders: List<String> = extractPlaceholders((element.instrument.fieldDetails as FormulaField).formula)
                val allNamesPresent = clientsByName.keys.containsAll(placeholders)
                // The && short-circuit keeps allPlaceholdersMatch from running when a name is
                // missing.
                val placeholdersMatch = allNamesPresent && allPlaceholdersMatch(element, placeholders, clientsByName)
                val allRolesEqual = placeholders
                    .mapNotNull { clientsByName[it] }
                    .all { RoleId.isSameValue(it.instrument.role.id.value, element.instrument.role.id.value) }
                // A formula with no placeholders passes all three checks trivially and is never
                // returned; "{x}" with no field named x is returned at once.
                if (!allNamesPresent || !allRolesEqual || !placeholdersMatch) {
                    return RouteMatch.Found(ActionItem.CaptionItem(element = element as PageElement<Field<FormulaField>>))
                }
            }
        return RouteMatch.NotFound
    }

    fun findMatch(): RouteMatch {
        val elements = instrumentSource.getFields()
        return selectBestMatch(elements)
    }
}
