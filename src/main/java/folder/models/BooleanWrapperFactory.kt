package folder.models

/**
 * Top-level helper that wraps a plain Boolean.
 */
fun create(value: Boolean): BooleanWrapper {
    return BooleanWrapper(value = value)
}
