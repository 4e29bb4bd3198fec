package print.share

import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import app.document5.DocumentData
import app.document5.DocumentRepository
import app.sharing.PrintSource
import java.io.File
import jb0.c
import print.PdfPrinter

class PrintDataProvider(
    private val resolver: DocumentRepository,
    private val adapterFactory: PdfPrinter,
    private val fileDataProvider: ExportDocGroupAsMergedPdfUseCase
) {

    fun provide(
        source: PrintSource
    ) = when (source) {
        is PrintSource.PrintDocument -> {
            resolver.fetchDocument(docId = source.documentId)
        }

        is PrintSource.PrintDocumentGroup -> {
            // Merging runs inside c, so the export happens per subscription rather than at call
            // time.
            c {
                fileDataProvider
                    .exportMergedPdf(docGroupId = source.documentGroupId)
            }.G { file ->
                DocumentData(
                    name = file.groupName,
                    file = File(file.path)
                )
            }
        }
    }.G { data ->
        adapterFactory.createDocumentAdapter(
            file = data.file,
            key = source.key
        )
    }.G { adapter ->
        "Print Job ${source.key}".let {
            PrintFileData(
                jobName = it,
                pda = adapter
            )
        }
    }
}
