package app.editor.field

/**
 * The details of a field; sealed, so a when over the field kinds is exhaustive.
 */
sealed interface DomainField
