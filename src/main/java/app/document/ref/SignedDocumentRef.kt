/*
 * DocumentRefResolver builds this from the document id; resolve returns it.
 */
package app.document.ref

class SignedDocumentRef(
    val value: String
) : DocumentRef<String>() {
    override fun resolve(): String {
        return value
    }
}
