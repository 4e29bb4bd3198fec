/*
 * Holds a document's name, type and count, all kept private.
 */
package app.documents

class DocumentInfo(
    private val name: String,
    private val type: String,
    private val count: Int,
) {
}
