package document

/**
 * How the document of an editor session came about: created in the editor or opened to update.
 */
enum class DocumentStatus {
    CREATED,
    UPDATED
}
