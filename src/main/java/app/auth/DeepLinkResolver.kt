/*
 * Handles a file deep link. If the user is logged in, it imports the linked URI into the documents
 * folder and wraps the imported value in a FileResult; otherwise the stream fails with
 * UserLoggedOutException.
 */
package app.auth

import android.net.Uri
import app.auth3.AuthService
import app.documents5.DocumentUploader
import app.folders3.FolderId
import app.folders3.FolderTypes
import app.result.ActionResult.FileResult
import com.meltadex.app.screen_splash.deep_links.UserLoggedOutException
import deeplink.DeepLinkData.FileData
import io.reactivex.Observable

open class DeepLinkResolver(
    private val authLogic: AuthService,
    private val documentUploader: DocumentUploader
) {

    /**
     * requireNotNull makes a null import value fail the stream with IllegalArgumentException
     * instead of emitting a FileResult.
     */
    private fun loadDeepLinkTarget(uri: Uri): Observable<FileResult> = documentUploader
        .importFromUri(uri, FolderTypes.documentsFolderName)
        .toObservable()
        .map { FileResult(requireNotNull(it)) }

    open fun resolveDeepLink(d: FileData): Observable<FileResult> {
        return authLogic.isLoggedIn()
            .flatMap { isLoggedIn ->
                if (isLoggedIn.not()) {
                    Observable.error(UserLoggedOutException())
                } else {
                    loadDeepLinkTarget(d.uri)
                }
            }
    }
}
