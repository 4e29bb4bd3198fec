/*
 * Parcelable reference to either one document, or one document together with a list of signer ids.
 */
package app.invite

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface DocumentRef : Parcelable {

    @Parcelize
    class SingleDocumentRef(val documentId: String) : DocumentRef

    @Parcelize
    class MultiDocumentRef(
        val documentId: String,
        val signerIds: List<String>,
    ) : DocumentRef
}
