/*
 * Builds PDF and ZIP storage paths for documents and groups through the injected PathFactory.
 */
package app.consent3

import app.path.CommonPath
import app.path.PathFactory

class DocumentPathResolver(private val storage: PathFactory) {
    /**
     * A document in group g1 resolves to Documents/g1_group/d1/d1.pdf, and with a null groupId it
     * resolves to Documents/d1/d1.pdf.
     */
    fun documentFile(
        documentId: String, groupId: String?
    ): CommonPath = storage.fromRelative(
        if (groupId != null) "Documents/${groupId}_group" +
                "/$documentId/$documentId.pdf"
        else "Documents/$documentId/$documentId.pdf"
    )

    fun mergedPdfFile(): CommonPath = storage.fromBlueprint(
        "Document_Groups/mergePdfs/merged.pdf"
    )

    fun zipFile(groupId: String): CommonPath = storage.fromBlueprint(
        "Document_Groups/ZIP/$groupId.zip"
    )

}
