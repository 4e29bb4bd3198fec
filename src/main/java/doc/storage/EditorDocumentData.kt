/*
 * Pairs a local document with its PDF path, which may be null.
 */
package doc.storage

data class EditorDocumentData(val document: LocalDocument, val pdfPath: String?)
