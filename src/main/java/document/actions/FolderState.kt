package document.actions

/**
 * The state an element action leads to; the same type as [ElementResult].
 */
typealias FolderState = ElementResult
