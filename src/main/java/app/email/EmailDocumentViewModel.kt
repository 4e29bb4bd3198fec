/*
 * Emails a copy of a document. It first loads the document's data, then sends the email through
 * the API service. It records analytics and navigates back with the document id as the result.
 */
package app.email

import android.content.Intent
import analytics3.AnalyticsEvents
import app.exporting.DocumentAction
import app.network.api.DocumentApiService
import app.route2.BackRoute
import com.meltadex.app_core.mvvm.BaseViewModel

class EmailDocumentViewModel(
    private val documentRepository: DocumentApiService,
    private val emailService: EmailCopyRepository,
    private val tracker: AnalyticsEvents
): BaseViewModel() {

    private fun logEmailSend(id: String) {
        tracker.trackDocumentExported(DocumentAction.EMAIL)
        tracker.trackDocumentExportedById(DocumentAction.EMAIL, id)
    }

    fun sendCopy(id: String, to: List<String>, filename: String, message: String) {
        emailService.getDocumentData(id)
            .flatMapObservable {
                // A blank filename, including one made only of spaces, falls back to the stored
                // document name.
                val fileName = if (filename.isBlank()) {
                    it.documentName
                } else filename
                documentRepository.sendEmail(to, fileName, message, id, it.hasAttachment)
            }
            .let { request -> bySubscribeComposeLoading(
                request,
                {
                    // Runs once for each item the send stream emits. The result intent carries the
                    // id under DOCUMENT_ID_KEY.
                    it.let {
                        logEmailSend(id)
                        val intent = Intent().putExtra("DOCUMENT_ID_KEY", id)
                        postMessage(BackRoute(intent = intent))
                    }
                }
            ) }
    }
}
