/*
 * Builds PDF file records for a list of document ids. Each id is looked up in the document
 * repository, and mapAndZipSingles combines the lookups into one emitted list.
 */
package app.templates2

import app.folders3.DocumentRepository
import app.util2.mapAndZipSingles
import io.reactivex.Observable
import java.io.File
import pdfdata.PdfFileDataSource

class DocumentGroupRepositoryImpl(
    private val repository: DocumentRepository
) : PdfFileDataSource {

    override fun loadFileData(data: List<String>): Observable<List<PdfFileDataSource.PdfFileData>> {
        return data.mapAndZipSingles { documentId ->
            repository
                .findDocument(documentId)
                .map { response ->
                    val groupName = response.raw.documentGroupTemplateInfo?.getOrNull(0)?.docGroupName
                        ?: response.raw.documentGroupInfo?.docGroupName
                    // dgName takes the first template-info group name, falls back to
                    // documentGroupInfo, and is null when both are missing.
                    PdfFileDataSource.PdfFileData(
                        documentId = response.id,
                        file = File(response.documentPath),
                        name = response.name,
                        dgName = groupName
                    )
                }
                .toObservable()
        }
    }
}
