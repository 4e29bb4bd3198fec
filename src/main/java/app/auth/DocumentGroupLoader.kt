/*
 * Logs in with a deep link's token, then loads the pending document group the link names. Each
 * loaded group is paired with the flag that login emitted, through a mapper that holds that flag.
 */
package app.auth

import app.auth3.AuthService
import app.invite.steps2.PendingDocumentGroupData
import app.result.ActionResult
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.network.responses.TokenScope
import deeplink.DeepLinkData
import io.reactivex.Observable

class DocumentGroupLoader(
    private val authService: AuthService,
    private val documentGroupManager: DocumentGroupManager,
) {

    fun loadDocumentGroup(data: DeepLinkData.PendingDocumentGroupData): Observable<ActionResult.DocumentGroupResult> {
        // An empty login is not turned into an error here, so the stream just completes with no
        // result. Each login value starts its own group load.
        return authService.login(data.accessToken, TokenScope.DEEP_LINK.serverValue)
            .flatMap { newUserLoggedIn ->
                documentGroupManager.loadPendingGroupData(data.groupId)
                    .map(HandlerToResultMapper(newUserLoggedIn))
            }
    }

    /**
     * Holds the login flag so every group item loaded maps to a result with that same flag.
     */
    private class HandlerToResultMapper(
        private val newUserLoggedIn: Boolean
    ) : (PendingDocumentGroupData) -> ActionResult.DocumentGroupResult {
        override fun invoke(p1: PendingDocumentGroupData): ActionResult.DocumentGroupResult {
            return ActionResult.DocumentGroupResult(p1, newUserLoggedIn)
        }
    }
}
