package app.editor.field

/**
 * The editor's state of one instrument on a page: the same shape as [PageElement].
 */
typealias EditorDataState<I> = PageElement<I>
