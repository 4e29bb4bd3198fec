package app.request

/**
 * The option picked in an options sheet, as its result listeners name it.
 */
typealias ActionRequest = app.model.ActionRequest
