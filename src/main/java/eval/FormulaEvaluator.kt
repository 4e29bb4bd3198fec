/*
 * Computes formula fields by collecting the formulas that a formula references, in dependency
 * order, and evaluating them one at a time. For each formula, every {name} placeholder is replaced
 * by a value and the arithmetic is run through Rhino. Non-formula fields of the requesting
 * formula's role supply their text as plain numbers, and referenced formulas supply results
 * produced earlier in the same pass. Each result is rounded to the formula's precision. An
 * exception is logged and reported, then becomes Failure, and a formula whose input is missing or
 * failed also fails.
 */
package eval

import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.logging.Log2
import app.reporting.ErrorReporter
import app.signing.role.RoleId
import app.validator.ValidatorCatalog
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Stack
import java.util.regex.Pattern
import org.mozilla.javascript.Context

/**
 * Evaluates formula fields by substituting computed values and applying rounding.
 */
class FormulaEvaluator(private val reporter: ErrorReporter) {

    /**
     * Lazily matches up to the first digit, an optional space and an operator from + - *, and
     * insertSpaces adds a space after each match.
     */
    private val operatorPattern = Pattern.compile(""".*?\d\s?[+\-*]""")
    /**
     * Non-greedy, so {a}+{b} yields the two names a and b rather than one span.
     */
    private val placeholderPattern = Pattern.compile("\\{(.*?)\\}")
    /**
     * The star also matches an empty string.
     */
    private val arithmeticPattern = Pattern.compile("""[\d.\s+\-*/()]*""")

    private fun collectReferences(
        element: PageElement<Field<FormulaField>>,
        context: EvalContext,
        path: Set<String> = setOf(element.instrument.name)
    ): Stack<PageElement<Field<FormulaField>>> = Stack<PageElement<Field<FormulaField>>>().apply {
        // The element goes in first and ends up at the bottom, so it is evaluated after every
        // formula it references. A formula already on the path is not followed again: a loop of
        // references leaves its placeholder unresolved.
        push(element)
        val matcher = placeholderPattern.matcher(element.instrument.fieldDetails.formula)
        while (matcher.find()) {
            // getValue throws NoSuchElementException if a placeholder names a field that is not on
            // the sheet; non-formula fields are skipped here.
            val fieldName = requireNotNull(matcher.group(1))
            (context.fields.getValue(fieldName)
                .takeIf { it.instrument.fieldDetails is FormulaField && fieldName !in path } as PageElement<Field<FormulaField>>?)
                ?.let { addAll(collectReferences(it, context, path + fieldName)) }
        }
    }.let { dedupeStack(it) }

    /**
     * Only non-formula fields whose role matches the requested formula are given values. A
     * placeholder naming a field of another role is found neither here nor in results, so
     * substitute returns Unresolved for it.
     */
    private fun formatDependencies(context: EvalContext, role: String): Map<String, String> {
        val dependencies = context.fields.filterValues { field ->
            field.instrument.fieldDetails !is FormulaField &&
                RoleId.isSameValue(field.instrument.role.id.value, role)
        }
        return dependencies.keys.associateWith { formatValue(context, it) }
    }

    /**
     * The results map keeps insertion order, so values come back in evaluation order.
     */
    private fun prepareEvaluation(request: EvalRequest): EvalState {
        val context = EvalContext(request.fields, request.tools)
        return EvalState(
            requestedFormula = request.formula,
            evalStack = collectReferences(request.formula, context),
            valueMap = formatDependencies(context, request.formula.instrument.role.id.value),
            results = LinkedHashMap()
        )
    }

    /**
     * A formula reached through two paths is pushed twice, and only its copy nearest the top
     * survives. Bottom to top, [A, B, C, B] pops as B, C, B, A, giving the set {B, C, A}. Pushing
     * it reversed gives [A, C, B], which is evaluated as B, C, A.
     */
    private fun <T> dedupeStack(stack: Stack<T>): Stack<T> = Stack<T>().apply {
        val elements = linkedSetOf<T>().apply { while (stack.isNotEmpty()) add(stack.pop()) }
        addAll(elements.reversed())
    }

    /**
     * Rounding goes through one extra digit first. With precision 2, 1.2449 becomes 1.245 and then
     * 1.25, whereas a single rounding would give 1.24.
     */
    private fun evaluateExpression(expression: String, precision: Int): EvaluationResult {
        return try {
            // Only numbers, operators and parentheses are run; other text typed into a field fails.
            require(arithmeticPattern.matcher(expression).matches()) { "Not an arithmetic expression" }
            // Level -1 makes Rhino interpret the script instead of generating JVM bytecode, which
            // Android cannot load.
            val context = Context.enter().apply { optimizationLevel = -1 }
            // Without Java class access: the expression contains values typed into other fields
            val scope = context.initSafeStandardObjects()
            // Division by zero yields Infinity or NaN, which BigDecimal rejects, so such a formula
            // ends as Failure.
            val rawValue = context.evaluateString(scope, expression, "<cmd>", 1, null).toString()
            Context.exit()

            val formatted = BigDecimal(rawValue)
                .setScale(precision + 1, RoundingMode.HALF_UP)
                .setScale(precision, RoundingMode.HALF_UP)
                .toString()

            EvaluationResult.Value(formatted)
        } catch (ex: Exception) {
            reportError(expression, precision, ex)
            EvaluationResult.Failure
        }
    }

    /**
     * Recurses once per stacked formula, so the call depth grows with the number of formulas
     * referenced. Each result is stored under its name before the next pop, so formulas lower in
     * the stack can read it in substitute.
     */
    private fun evaluateAll(state: EvalState) {
        if (state.evalStack.isEmpty()) return

        val current = state.evalStack.pop()

        // An Unresolved substitution fails without calling reportError, because nothing was
        // evaluated.
        val result = when (val substituted = substitute(state, current.instrument.fieldDetails.formula)) {
            is SubstitutionResult.Resolved ->
                evaluateExpression(
                    expression = substituted.value,
                    precision = current.instrument.fieldDetails.precision
                )
            else -> EvaluationResult.Failure
        }

        state.results[current.instrument.name] = result
        evaluateAll(state)
    }

    /**
     * A field with no linked tool, or with a non-text tool, counts as "0".
     */
    private fun formatValue(context: EvalContext, name: String): String {
        val tool = context.fields
            .getValue(name)
            .instrument
            .toolId
            .let(context.tools::get)
            ?.instrument
            ?.toolDetails
        return when (tool) {
            is TextTool -> {
                val text = tool.data.text
                // Branch order matters. Under a legacy validator "1,5" becomes "1.5", and "$1,5"
                // becomes "$1.5", which keeps its dollar sign and later fails the arithmetic
                // check. Otherwise "$1,200.50" becomes "1200.50" and "1,200" becomes "1200".
                when {
                    text.contains(",") && ValidatorCatalog.isLegacyValidatorId(tool.validatorId) -> text.replace(",", ".")
                    text.contains("$") -> text.replace("$", "").replace(",", "")
                    text.contains(",") -> text.replace(",", "")
                    else -> text
                }
            }
            else -> "0"
        }
    }

    private fun parsePlaceholders(formula: String): List<FieldVariable> {
        val matcher = placeholderPattern.matcher(formula)
        val output = mutableListOf<FieldVariable>()
        while (matcher.find()) {
            // Quoting the whole match makes the braces and any regex characters in a name match
            // literally.
            output += FieldVariable(Pattern.quote(matcher.group()).toRegex(), requireNotNull(matcher.group(1)))
        }
        return output.toList()
    }

    private fun insertSpaces(expression: String): String {
        val spaced = StringBuilder(expression)
        val matcher = operatorPattern.matcher(expression)
        var offset = 0
        while (matcher.find()) {
            // Each insertion shifts later text while the matches come from the original string,
            // so the offset counts the spaces already added.
            spaced.insert(matcher.end() + offset++, " ")
        }
        return spaced.toString()
    }

    /**
     * Logs and records the failure without rethrowing, so evaluation continues with the next
     * formula.
     */
    private fun reportError(expression: String, precision: Int, cause: Exception) {
        val exception = EvaluationException(expression, precision, cause)
        Log2.error(
            tag = Log2.simpleNameOf(this),
            message = "Error while evaluating expression: $expression. Precision: $precision",
            throwable = cause
        )
        reporter.recordException(exception)
    }

    private fun normalizeExpression(expression: String): String = insertSpaces(expression)

    /**
     * Each placeholder entry replaces the first occurrence still left in the text. With a=2,
     * {a}*{a} becomes 2*{a} and then 2*2. The first name without a value ends the whole
     * substitution as Unresolved.
     */
    private fun substitute(state: EvalState, formula: String): SubstitutionResult {
        val working = StringBuilder(formula)
        parsePlaceholders(formula).forEach { (regex, fieldName) ->
            val range = requireNotNull(regex.find(working)?.range)
            val replacement = state.valueMap[fieldName]
                ?: (state.results[fieldName] as? EvaluationResult.Value)?.value
                ?: return SubstitutionResult.Unresolved
            working.replace(range.first, range.last + 1, replacement)
        }
        return SubstitutionResult.Resolved(normalizeExpression(working.toString()))
    }

    /**
     * getValue cannot miss, because collectReferences always pushes the requested formula. The
     * returned values also include every formula that it referenced.
     */
    fun evaluate(request: EvalRequest): EvalResults {
        val state = prepareEvaluation(request)
        evaluateAll(state)
        return EvalResults(
            defaultValue = state.results.getValue(request.formula.instrument.name),
            values = state.results
        )
    }

    /**
     * Carries the same message as the log entry, wrapping the original cause for the reporter.
     */
    private class EvaluationException(
        expression: String,
        precision: Int,
        override val cause: Throwable
    ) : Exception("Error while evaluating expression: $expression. Precision: $precision", cause)
}
