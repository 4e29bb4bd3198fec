/*
 * Implements SignerSettingsRepository by asking ConsentService for PDF-format updates of one
 * group, unpacking them, passing only Loaded results through FilteredFlow and turning that stream
 * into a Completable.
 */
package app.invite.signers

import app.common.toCompletable
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.routes.invite.SignerSettingsRepository
import io.reactivex.Completable

class DocGroupDownloader(private val repository: ConsentService) : SignerSettingsRepository {

    override fun loadSignerSettings(groupId: String): Completable {
        val unpackResult = repository.observeUpdates(groupId, listOf(ExportFormat.PDF), false)
                .unpackResult()
        val filteredFlow = FilteredFlow(unpackResult)
        return filteredFlow.toCompletable()
    }
}
