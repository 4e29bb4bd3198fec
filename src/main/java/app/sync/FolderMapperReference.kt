/*
 * Adapts the local document mapper to a function type, turning lists of stored DocumentLocal
 * entries into DocumentModel lists with no extra steps.
 */
package app.sync

import app.documents.mapping.LocalDocumentMapper
import app.documents3.DocumentModel
import com.meltadex.app.data.entity.DocumentLocal

internal class FolderMapperReference(
    private val mapper: LocalDocumentMapper,
) : (List<DocumentLocal>) -> List<DocumentModel> {
    override fun invoke(list: List<DocumentLocal>): List<DocumentModel> {
        return mapper.mapToDocumentModels(list)
    }
}
