package preparation

import androidx.fragment.app.Fragment
import app.transfer.CloudProvider
import io.reactivex.Completable

/**
 * Gets a document, or all documents of a group, ready to be sent to a cloud storage from the
 * given screen.
 */
interface DocumentPreparationService {
    fun prepareDocument(documentId: String, fragment: Fragment, provider: CloudProvider): Completable
    fun prepareDocumentGroup(groupId: String, fragment: Fragment, provider: CloudProvider): Completable
}
