package documentactions

/**
 * The current user may not open or download the document.
 */
class DocumentAccessException(message: String? = null) : Exception(message)
