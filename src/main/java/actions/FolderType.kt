package actions

/**
 * Enumeration of known folder types.
 * Used to decide which provider must be consulted.
 */
enum class FolderType {
    /**
     * Each constant maps to exactly one provider in FolderActionRouter.
     */
    DOCUMENTS,
    TEMPLATES,
    ARCHIVE,
    TRASH
}
