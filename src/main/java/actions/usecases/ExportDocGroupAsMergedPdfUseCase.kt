/*
 * Waits for a document group's metadata to load to get its name, resolves the merged PDF file
 * path, passes that path to updateExpiry for the group, and returns the name and path.
 */
package actions.usecases

import app.consent3.ConsentService
import app.consent3.DocumentPathResolver
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.folder.DocumentEditApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ExportDocGroupAsMergedPdfUseCase(
    private val consentService: ConsentService,
    private val documentPathResolver: DocumentPathResolver,
    private val documentEditApi: DocumentEditApi,
) {

    suspend operator fun invoke(
        docGroupId: String,
    ): Response {
        // Suspends until the first Loaded result arrives, skipping other result types; a failed
        // result throws from getOrThrow.
        val groupName = consentService.observeUpdates(
            docGroupId,
            listOf(ExportFormat.METADATA),
            forceRefresh = false,
        )
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group.name }
            .first()

        val path = documentPathResolver.mergedPdfFile().path
        // Runs only after the name lookup succeeds, so a failed lookup never reaches this call.
        documentEditApi.updateExpiry(docGroupId, path)

        return Response(groupName, path)
    }

    data class Response(
        val groupName: String,
        val path: String,
    )
}
