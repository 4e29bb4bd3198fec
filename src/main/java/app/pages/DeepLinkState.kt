package app.pages

/**
 * Marks the editor's page store (PageEditor); it declares no members of its own.
 */
interface DeepLinkState
