package app.templates

import api.DocumentApiService
import f90.s
import app.signing3.SigningRequester

class TemplateRepositoryImpl(
    private val api: DocumentApiService,
    private val requester: SigningRequester
) : TemplateRepository {

    override fun createTemplate(
        folderId: String,
        docId: String,
        templateId: String,
        nameDocument: String
    ): s<String> {
        // Steps run in order: add to folder, delete the original, request signing, then emit the
        // id of the folder response.
        return api.addDocumentToFolder(docId, folderId, templateId, false)
            .M { response ->
                return@M api.deleteDocuments(listOf(docId)).M {
                    return@M requester.requestSigning(docId, nameDocument, templateId)
                }.h0 {
                    // The value from requestSigning is discarded in favour of the folder response
                    // id.
                    response.id
                }
            }
    }
}
