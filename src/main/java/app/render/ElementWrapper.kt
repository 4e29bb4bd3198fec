/*
 * Wraps any ElementSource as an ElementProvider and carries no other data.
 */
package app.render

class ElementWrapper(override val element: ElementSource) : ElementProvider
