package document.actions

/**
 * Combines several results into one.
 */
class ActionArray(vararg val actions: ElementResult): ElementResult
