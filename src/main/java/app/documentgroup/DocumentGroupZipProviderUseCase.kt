/*
 * Waits for the first loaded metadata result for an id and takes its group name. It passes that
 * name to zipFile, stores the resulting path through updateEmail, and returns the path.
 */
package app.documentgroup

import app.consent3.ConsentService
import app.consent3.DocumentPathResolver
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.folder.DocumentEditApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DocumentGroupZipProviderUseCase(
    private val documentRepository: DocumentEditApi,
    private val documentParser: DocumentPathResolver,
    private val documentClient: ConsentService
) {
    suspend operator fun invoke(id: String): String {
        val code = documentClient.observeUpdates(
            userId = id,
            formats = listOf(ExportFormat.METADATA),
            forceRefresh = false
        ).map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group.name }
            .first()
        val updatedCode = documentParser.zipFile(code).path
        // The path is saved before it is returned, so a failed update means the caller gets no
        // path.
        documentRepository.updateEmail(id, updatedCode)
        return updatedCode
    }
}
