package app.pages

/**
 * A page move of a reorder: the page at index from of the old order stands at index to of the
 * new one.
 */
data class ActionRequest(val from: Int, val to: Int)
