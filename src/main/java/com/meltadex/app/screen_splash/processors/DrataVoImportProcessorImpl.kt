package com.meltadex.app.screen_splash.processors

import app.auth3.AuthService
import app.consent3.ConsentService
import app.document7.LogoutManager
import app.importing.DrataVoImportProcessor
import app.network.api.AuthRepository
import app.network.api.MeltaDexApiService
import app.reactive.Flow
import app.referrer.CampaignResolver
import app.result.ActionResult
import app.sync.SyncRepository
import com.meltadex.deep_links.DrataVoImportParsingException
import com.meltadex.network.responses.AccessToken
import deeplink.DeepLinkData
import io.reactivex.Observable
import signing.RemoteFlags

/**
 * Signs in with the link's JWT, then has the server convert the linked project into a document.
 */
class DrataVoImportProcessorImpl(
    private val authService: AuthService,
    private val authRepository: AuthRepository,
    private val meltaDexApi: MeltaDexApiService,
    private val syncRepository: SyncRepository,
    private val remoteFlags: RemoteFlags,
    private val logoutManager: LogoutManager,
    private val consentService: ConsentService,
) : DrataVoImportProcessor, CampaignResolver {

    override fun process(data: DeepLinkData.DrataVoData): Observable<ActionResult.DratavoImportResult> {
        val projectId = data.projectId.toIntOrNull()
            ?: return Observable.error(DrataVoImportParsingException("Project id is not a number: ${data.projectId}"))
        return authRepository.loginWithJwt(data.jwt)
            .toObservable()
            .flatMap { result ->
                val token = AccessToken(
                    result.accessToken ?: throw DrataVoImportParsingException("No access token"),
                    result.scope.orEmpty(),
                    (result.expiresIn ?: 0).toLong(),
                    result.refreshToken.orEmpty(),
                    result.tokenType.orEmpty()
                )
                authService.fetchUser(token)
            }
            .flatMap { meltaDexApi.getDrataVoConversion(projectId) }
            .map { conversion ->
                ActionResult.DratavoImportResult(
                    conversion.id ?: throw DrataVoImportParsingException("No document id in conversion result")
                )
            }
    }

    /**
     * An install-referrer campaign link carries the same two values as the import deep link: the
     * campaign is the sign-in JWT and the content the project id. Emits the imported document's id.
     */
    override fun resolveCampaign(campaign: String, content: String): Flow<String> =
        process(DeepLinkData.DrataVoData(campaign, content)).map { it.documentId }
}
