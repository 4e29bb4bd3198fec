package eval

/**
 * Aggregates the regex used to identify a field var in a formula AND the field's name
 */
internal data class FieldVariable(
    val variableRegex: Regex,
    val fieldName: String
)
