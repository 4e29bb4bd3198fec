/*
 * Turns a share request into ShareData, holding file URIs plus the email title and body. Both
 * request kinds end in buildShareData: document ids are fetched from the repository, while a
 * document group is first exported through the merged-PDF use case and then handled as a single
 * document. buildShareData clears the email docs directory, copies each document into it and
 * collects the copies' URIs, while a StringBuilder local to that call gathers the document names
 * for the email text.
 */
package share.provider

import android.content.Context
import android.net.Uri
import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import app.di.EmailDocsDirectory
import app.document5.DocumentData
import app.document5.DocumentRepository
import app.sharing.ShareSource
import app.util2.FileUtils
import app.util2.RxListUtils
import util.singleFromCallable
import app.documents6.FileUtils as FileProviderUtils
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import java.io.File
import veltarex.R

class ShareDataProvider(
        private val documentRepository: DocumentRepository,
        private val fileStorage: EmailDocsDirectory,
        private val groupLoader: ExportDocGroupAsMergedPdfUseCase) {

    /**
     * The name buffer is appended to from inside the stream, so the body text is complete only
     * after every copy has emitted, which is when the map step reads it.
     */
    private fun buildShareData(context: Context, list: List<DocumentData>): Single<ShareData> {
        val emailTitle = context.getString(R.string.share_title)
        val finalText = context.getString(R.string.text_post_document_list)
        val initialText = StringBuilder(context.getString(R.string.text_before_document_list))
        // Clearing the directory first drops copies from earlier shares, so the existence check in
        // copyDocumentFile does not count them; firstOrError then turns the first emitted URI list
        // into the Single's result.
        return Observable.fromCallable { File(fileStorage.getDocsPath()).deleteRecursively() }
                .flatMap {
                    // Copies every document and appends its name to the email text
                    RxListUtils.mapAndZipSingles(list) { document ->
                        copyDocumentFile(document, context)
                                .doOnNext { initialText.append(document.name + "\n") }
                    }.doOnNext { initialText.append(finalText) }
                }.map { uris ->
                    ShareData(uris, emailTitle, initialText.toString())
                }
                .firstOrError()
    }

    private fun copyDocumentFile(document: DocumentData, context: Context): Observable<Uri> {
        return singleFromCallable {
            val file = document.file
            // Copies are named after the document; a repeated name gets a numbered suffix so each
            // document keeps its own target path.
            var newFile = File(fileStorage.buildFilePath(document.name))
            // The index is raised before its first use, so the first suffix is 2: with "Report"
            // already copied, the next copy tries "Report (2)", then "Report (3)".
            var copyIndex = 1
            while (newFile.exists()) {
                copyIndex++
                newFile = File(fileStorage.buildFilePath("${document.name} ($copyIndex)"))
            }
            FileUtils.copyFile(file, newFile)
            // The URI is built for the new copy, not the source file, so what gets shared is the
            // file in the email docs directory.
            FileProviderUtils.getFileUri(context, newFile)
        }
    }

    /**
     * Each request kind has its own loader, and both paths end in one ShareData.
     */
    fun provide(context: Context, request: ShareSource): Single<ShareData> {
        return when (request) {
            is ShareSource.Document ->
                provideForDocumentIds(context, request.documentIds)
            is ShareSource.DocumentGroup ->
                provideForDocumentGroup(context, request.documentGroupId)
        }
    }

    private fun provideForDocumentIds(context: Context, documentIds: List<String>): Single<ShareData> {
        // Each id is looked up through fetchDocument, and the combined list goes to
        // buildShareData.
        return RxListUtils.mapAndZipMaybes(documentIds) { documentRepository.fetchDocument(it) }
                .flatMap { list ->
                    buildShareData(context, list)
                }
    }

    private fun provideForDocumentGroup(context: Context, groupId: String): Single<ShareData> {
        // groupLoader is a suspend call run through rxSingle; the exported file's group name and
        // path become one DocumentData, so one URI is shared and the email lists only the group
        // name.
        return rxSingle { groupLoader(groupId) }
                .map { groupFile ->
                    DocumentData(
                            groupFile.groupName,
                            File(groupFile.path)
                    )
                }
                .flatMap { document ->
                    buildShareData(context, listOf(document))
                }
    }

}
