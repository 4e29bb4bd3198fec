/*
 * Builds a template from a document through chained API calls and emits the folder response's id.
 */
package app.templates

import app.network.api.MeltaDexApiService
import io.reactivex.Observable
import app.signing3.SigningRequester

class TemplateRepositoryImpl(
    private val api: MeltaDexApiService,
    private val requester: SigningRequester
) : TemplateRepository {

    override fun createTemplate(
        folderId: String,
        docId: String,
        templateId: String,
        nameDocument: String
    ): Observable<String> {
        // First the document is added to the folder, then deleted, then signing is requested. Each
        // step runs per emission of the previous one.
        return api.addDocumentToFolder(docId, folderId, templateId, false)
            .flatMap { response ->
                return@flatMap api.deleteDocuments(listOf(docId)).flatMap {
                    return@flatMap requester.requestSigning(docId, nameDocument, templateId)
                }.map {
                    response.id
                }
            }
    }
}
