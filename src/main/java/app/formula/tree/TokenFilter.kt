/*
 * Returns the fields of all page elements whose names appear among the formula's tokens, in the
 * page elements' order.
 */
package app.formula.tree

import app.editor.field.Field
import app.editor.field.DomainField
import app.editor.field.PageElement
import com.meltadex.network.body.document.metadata.fields.Formula

class TokenFilter {

    fun filterByTokens(rawFormula: Formula, allFields: List<PageElement<Field<DomainField>>>): List<Field<*>> {
        val tokens = rawFormula.splitByTokens(fullMatch = false)
        val fields = allFields.map { it.instrument }
        // A field's name must equal a token exactly to be kept.
        return fields.filter { field -> field.name in tokens }
    }
}
