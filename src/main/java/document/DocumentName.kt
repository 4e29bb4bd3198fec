package document

/**
 * The editor session of a document; the same type as documents.DocumentName.
 */
typealias DocumentName = documents.DocumentName
