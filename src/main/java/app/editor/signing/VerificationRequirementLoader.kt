/*
 * Decides whether any of a set of documents needs a verification step, and if so supplies the
 * route to start it. Each document's stored raw settings are checked on the IO scheduler, and the
 * checks run concurrently. The results are merged, so they arrive in completion order rather than
 * input order.
 */
package app.editor.signing

import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.route2.Route
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import io.reactivex.schedulers.Schedulers
import editor.feature.QesRoute
import io.reactivex.Single

class VerificationRequirementLoader(
        private val documentRepository: DocumentRepository
) {
    sealed class Requirement {
        data object NotRequired : Requirement()
        class VerificationRequired(val verificationRequest: Route) : Requirement()
    }

    /**
     * An error from any single lookup fails the whole Single, because merge passes on the first
     * error.
     */
    fun resolveRequirements(documents: List<DocumentId>): Single<Requirement> =
            documents
                    .map { doc ->
                        isVerificationNeeded(doc.value)
                                .map { needed -> doc to needed }
                                .subscribeOn(Schedulers.io())
                    }
                    .let { Single.merge(it).toList() }
                    .map {
                        // An empty document list gives an empty result list and so NotRequired.
                        when {
                            it.any { (_, needed) -> needed } -> {
                                // The route is built for the first document, in the given order,
                                // that needed it.
                                val document = documents.first { doc -> it.contains(doc to true) }
                                // The route carries only that one document's id; other documents
                                // that also need verification are not named in the result.
                                Requirement.VerificationRequired(QesRoute(document.value))
                            }
                            else -> Requirement.NotRequired
                        }
                    }

    private fun isVerificationNeeded(documentId: String): Single<Boolean> =
            documentRepository.findDocument(documentId)
                    .map(RawDocumentGetter())
                    .map(VerificationNeededChecker())

    private class RawDocumentGetter : (DocumentLocal) -> Document {
        override fun invoke(data: DocumentLocal): Document = data.raw
    }

    private class VerificationNeededChecker : (Document) -> Boolean {
        override fun invoke(doc: Document): Boolean =
                doc.settings?.isVerificationNeeded == true
    }
}
