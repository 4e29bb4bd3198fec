package app.consent3

/**
 * Two load choices: load only when data is missing, or always.
 */
enum class LoadPolicy {
    LOAD_IF_MISSING,
    LOAD_ANYWAY,
}
