package app.folders

/**
 * Operations on folders for the list screens; the screens call none of its members yet.
 */
interface FolderOperations
