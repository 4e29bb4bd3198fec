package app.render

/**
 * A request to handle an element: the same type as [ElementProvider].
 */
typealias ElementRequest = ElementProvider
