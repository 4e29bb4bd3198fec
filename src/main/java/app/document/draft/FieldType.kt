package app.document.draft

/**
 * The kind of a field or tool placed on a page, under the name the signing code uses.
 */
typealias FieldType = FieldType2
