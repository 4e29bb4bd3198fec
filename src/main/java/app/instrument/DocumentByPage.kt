/*
 * Pairs a document id with a page index inside that document, with equality and hashing over both
 * values, so two instances for the same page compare equal.
 */
package app.instrument

import app.folders3.DocumentId

class DocumentByPage(
    val docId: DocumentId,
    val localPageIndex: Int
) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is DocumentByPage
                && docId == other.docId
                && localPageIndex == other.localPageIndex
    }

    override fun hashCode(): Int {
        var result = docId.hashCode()
        result = 31 * result + localPageIndex
        return result
    }

    override fun toString(): String {
        return "DocumentByPage(docId=$docId, localPageIndex=$localPageIndex)"
    }
}
