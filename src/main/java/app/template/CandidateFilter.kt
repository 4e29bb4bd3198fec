/*
 * Picks the fields that a referrer may point at. A field qualifies if it is a formula field, a
 * text field whose validator id ValidatorCatalog knows, or a dropdown whose options are all
 * numeric and that disallows custom options. The referrer itself never qualifies. findCandidates
 * narrows provider's fields to the given role before testing each one.
 */
package app.template

import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.StyledField
import app.editor.field.TextField
import app.instrument.InstrumentSource
import app.signing.role.RoleId
import app.validator.ValidatorCatalog

class CandidateFilter(private val provider: InstrumentSource) {

    private fun isEmptyNode(node: DomainField): Boolean =
        (node as? DropdownField)?.let {
            // With options "1" and "2.5" this is true, but "a" makes it false. all() is true for
            // an empty option list, so a dropdown with no options counts.
            val hasNumericOnly = it.options.all { opt -> opt.itemValue.toDoubleOrNull() != null }
            hasNumericOnly && !it.isCustomOptionAllowed
        } ?: false

    private fun isRestricted(node: StyledField): Boolean =
        (node as? TextField)?.let { ValidatorCatalog.isKnownValidatorId(it.validatorId) } ?: false

    /**
     * Nodes that are not StyledField, including dropdowns, give false here; isEligible checks them
     * separately through isEmptyNode.
     */
    private fun isCandidateKind(node: DomainField): Boolean =
        (node as? StyledField)?.let { styled ->
            val isFormula = styled is FormulaField
            val hasValidator = isRestricted(styled)
            isFormula || hasValidator
        } ?: false

    fun isEligible(referrerId: String, candidate: EditorDataState<Field<DomainField>>): Boolean {
        val node = candidate.instrument.fieldDetails
        val isCandidate = isCandidateKind(node)
        val isSelfReference = referrerId == candidate.instrumentId
        // The self check runs last, so an otherwise eligible field is still rejected when its
        // instrumentId equals referrerId.
        return (isCandidate || isEmptyNode(node)) && !isSelfReference
    }

    fun findCandidates(
        documentId: String?,
        roleId: String,
        referrerId: String,
    ): List<EditorDataState<Field<DomainField>>> = provider
        .getFields(documentId)
        .filter { RoleId.isSameValue(it.instrument.role.id.value, roleId) }
        .filter { node -> isEligible(referrerId, node) }
}
