/*
 * Builds a DocumentUploader from an ApiService, the app.documentsync DocumentDownloader and the
 * folders3 DocumentRepository. ComponentFactoryBinding builds that downloader type, so resolving
 * this uploader can also pull in that factory's four dependencies.
 */
package app.di6

import app.documentsync.DocumentDownloader
import app.documentsync.DocumentUploader
import app.folders3.DocumentRepository
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StoreFactoryBinding : Function2<Scope, ParametersHolder, DocumentUploader> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentUploader {
        val apiService: ApiService = scope.get(ApiService::class, null, null)
        val documentDownloader: DocumentDownloader = scope.get(DocumentDownloader::class, null, null)
        val documentRepository: DocumentRepository = scope.get(DocumentRepository::class, null, null)
        return DocumentUploader(apiService, documentDownloader, documentRepository)
    }
}
