package document.actions

/**
 * What an editor action on page elements leads to: an element to show, a list of them, a state
 * to switch to, or nothing (EmptyField).
 */
interface ElementResult
