/*
 * Checks a formula expression by pulling out each {name} placeholder and looking it up by name
 * among provider's fields. References are checked in order, and the first error ends the check.
 * Each reference is tested for an unknown name, a role mismatch and circular use of token, in that
 * order. Only then does it go through the validator chain. The chain, ValidatorNameValidator then
 * DropdownValidator, is linked lazily on first use.
 */
package app.template

import app.editor.field.FormulaField
import app.instrument.InstrumentSource
import app.signing.role.RoleId
import validation.DropdownValidator
import validation.FormulaValidator
import validation.ValidatorNameValidator
import java.util.regex.Pattern

class TemplateResolver(private val provider: InstrumentSource) {

    /**
     * The lazy match stops at the first closing brace, so "{a}+{b}" yields "a" and "b" rather than
     * "a}+{b". At least one character is required, so "{}" yields nothing.
     */
    private val placeholderPattern = Pattern.compile("\\{(.+?)\\}")

    // Links every validator to the one after it; validation starts at the first.
    private val formulaValidator: FormulaValidator by lazy {
        resolvers.forEachIndexed { index, resolver ->
            resolver.setNext(resolvers.getOrNull(index + 1))
        }
        resolvers.first()
    }

    fun resolve(token: String, expression: CharSequence, roleId: String): FormulaValidator.ValidationError {
        // Names are keys, so when two fields share a name only the last one can be reached.
        val nodes = provider.getFields().associateBy { it.instrument.name }
        val references = extractReferences(expression)
        if (references.isEmpty()) return FormulaValidator.ValidationError.EmptyResult.EMPTY

        // The first failing reference ends the check; when none fails the result is EmptyResult.
        for (name in references) {
            val node = nodes[name]
            when {
                node == null -> return FormulaValidator.ValidationError.WrongFieldNameError(name)
                RoleId.isSameValue(node.instrument.role.id.value, roleId).not() ->
                    return FormulaValidator.ValidationError.WrongRoleError(name)
                node.instrument.fieldDetails is FormulaField
                        && node.instrument.fieldDetails.formula.contains(token) ->
                    return FormulaValidator.ValidationError.CircularDependencyError(name)
                // Once the expression itself contains token, the first reference that passes the
                // earlier checks is reported as circular.
                expression.contains(token) -> return FormulaValidator.ValidationError.CircularDependencyError(name)
                else -> {
                    val error = formulaValidator.validate(name, node)
                    // An EmptyResult from the chain means this reference passed, and the loop
                    // moves on. Any other result is returned at once.
                    if (error !is FormulaValidator.ValidationError.EmptyResult) return error
                }
            }
        }
        return FormulaValidator.ValidationError.EmptyResult.EMPTY
    }

    private fun extractReferences(input: CharSequence): List<String> {
        val matcher = placeholderPattern.matcher(input)
        return buildList {
            while (matcher.find()) {
                matcher.group(1)?.let { add(it) }
            }
        }
    }

    /**
     * List order fixes the chain order, so ValidatorNameValidator sees each field before
     * DropdownValidator.
     */
    private val resolvers: List<FormulaValidator> = listOf(
        ValidatorNameValidator(),
        DropdownValidator(),
    )
}
