package app.importing

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable

/**
 * Imports a project of the integrated editor, named by a deep link, as a document of the user.
 */
interface DrataVoImportProcessor {
    fun process(data: DeepLinkData.DrataVoData): Observable<ActionResult.DratavoImportResult>
}
