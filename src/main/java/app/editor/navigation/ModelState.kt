package app.editor.navigation

/**
 * Plain class, so equality compares references rather than model and state values.
 */
class ModelState(val model: FieldDataState, val state: Availability)
