/*
 * Turns a print source into a named print job. A single document is fetched from the repository,
 * while a document group is first merged into one PDF. Either way, the file is wrapped in a
 * PdfPrinter adapter and paired with a job name built from the source key.
 */
package print.share

import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import app.document5.DocumentData
import app.document5.DocumentRepository
import app.sharing.PrintSource
import java.io.File
import kotlinx.coroutines.rx2.rxSingle
import print.PdfPrinter

class PrintDataProvider(
    private val documentRepository: DocumentRepository,
    private val pdfPrinter: PdfPrinter,
    private val exportDocGroupAsMergedPdfUseCase: ExportDocGroupAsMergedPdfUseCase
) {

    fun provide(
        source: PrintSource
    ) = when (source) {
        is PrintSource.Document -> {
            documentRepository.fetchDocument(documentId = source.documentId)
        }

        is PrintSource.DocumentGroup -> {
            // Merging runs inside rxSingle, so the export happens per subscription rather than at call
            // time.
            rxSingle {
                exportDocGroupAsMergedPdfUseCase
                    .invoke(docGroupId = source.documentGroupId)
            }.map { file ->
                DocumentData(
                    name = file.groupName,
                    file = File(file.path)
                )
            }
        }
    }.map { data ->
        pdfPrinter.createDocumentAdapter(
            file = data.file,
            name = source.key
        )
    }.map { adapter ->
        "Print Job ${source.key}".let {
            // The job name is the source key with a fixed prefix; a key of 7 gives "Print Job 7".
            // The same key also names the adapter.
            PrintFileData(
                jobName = it,
                pda = adapter
            )
        }
    }
}
