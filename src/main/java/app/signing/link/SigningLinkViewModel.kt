package app.signing.link

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.meltadex.actions_usecases.CannotCreateLinkDueToUbmLimits
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.signing_link.Link
import f90.Observable
import f90.Single
import f90.SingleSource
import fb0.filterIsInstance
import fb0.map
import app.common.RxExtensions
import jb0.rxSingle
import app.errors2.RetryableError
import app.navigation.Text
import rf.SigningLinkEvent
import app.abtest.SdlSyncConfig
import app.network.api.MeltaDexApiService
import app.folders3.DocumentRepository
import actions.usecases.DocGroupSigningLinkUseCase
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState

class SigningLinkViewModel(
    private val linkRepository: MeltaDexApiService,
    private val localDocumentStore: DocumentRepository,
    private val gson: Gson,
    private val metadataSource: ConsentService,
    private val signingLinkApi: DocGroupSigningLinkUseCase
) : BaseViewModel() {

    private val linkResultLiveData = MutableLiveData<SigningLinkDto>()
    private val stateLiveData = MutableLiveData<ViewState>()
    private val errorMessageLiveData = MutableLiveData<String>()
    private val errorEventLiveData = MutableLiveData<RetryableError>()

    val errorMessage: MutableLiveData<String>
        get() = errorMessageLiveData

    val linkResult: MutableLiveData<SigningLinkDto>
        get() = linkResultLiveData

    val state: MutableLiveData<ViewState>
        get() = stateLiveData

    val errorEvent: MutableLiveData<RetryableError>
        get() = errorEventLiveData

    private fun buildLinkResult(d: DocumentLinkContainer): Observable<SigningLinkDto> {
        // Role count falls back to 0 when roles is null, so the dto never holds a null count.
        val e = SigningLinkDto(d.link, d.document.template, d.document.roles?.size ?: 0)
        // Routing order is set only when routingDetails is present and empty; a null list skips
        // it, as does a non-empty one. The link result is emitted after that call completes.
        return if (d.document.routingDetails?.isEmpty() == true) {
            with(d.document) {
                // A null roles list is sent as an empty list so the routing call still runs.
                linkRepository.setRoutingOrder(id, template, roles ?: emptyList()).f(Observable.f0(e))
            }
        } else Observable.f0(e)
    }

    fun handleAction(action: SigningLinkDialog.DocumentSource) {
        when (action) {
            is SigningLinkDialog.DocumentSource.Document -> generateLinkForDocument(action.documentId)
            is SigningLinkDialog.DocumentSource.DocumentGroup -> generateLinkForDocumentGroup(action.documentGroupId)
        }
    }

    private fun generateLinkForDocument(d: String) {
        subscribeObservable(
            client = linkRepository.getLink(d).h0(LinkUrlSelector)
                .V { s -> getDocumentMetadata(d).G { m -> DocumentLinkContainer(m, s) } }
                .M { buildLinkResult(it) }
                .D {
                    stateLiveData.postValue(
                        ViewState(
                            loading = true,
                            message = Text.StringRes(R.string.generating_link)
                        )
                    )
                }
                .C { publishEvent(SigningLinkEvent(it.template)) }
                .x { stateLiveData.postValue(ViewState(loading = false)) },
            onSuccess = { linkResultLiveData.postValue(it) },
            onError = { onError(it) }
        )
    }

    private fun generateLinkForDocumentGroup(e: String) {
        subscribeMaybe(
            client = rxSingle { signingLinkApi(e) }
                .N(UbmLimitErrorMapper)
                .G(LinkTextMapper)
                .t {
                    stateLiveData.postValue(
                        ViewState(
                            loading = true,
                            message = Text.StringRes(R.string.generating_link)
                        )
                    )
                }
                .q { stateLiveData.postValue(ViewState(loading = false)) },
            onSuccess = {
                linkResultLiveData.postValue(it)
                publishEvent(SigningLinkEvent(it.template))
            },
            onError = { onError(it) }
        )
    }

    private fun getDocumentMetadata(s: String): Single<Document> {
        // The document comes from local storage when the sync config allows it, otherwise from the
        // consent sync stream, parsed with the same Gson mapping in both cases.
        return if (SdlSyncConfig.useLocalDocuments()) {
            localDocumentStore.findDocument(s)
                .G { gson.fromJson(it.jsonData, Document::class.java) }
        } else {
            with(
                RxExtensions.unpackResult(
                    metadataSource.observeSyncState(
                        s, listOf(ExportFormat.METADATA), false
                    )
                )
            ) {
                // Only a SyncState.Failed emission is used here: its error carries the raw
                // response body, which is parsed as the Document; other sync states are filtered
                // out.
                RxExtensions.toSingle(
                    filterIsInstance<SyncState.Failed>()
                        .map { gson.fromJson(it.error.rawResponseModel, Document::class.java) }
                )
            }
        }
    }

    private object UbmLimitErrorMapper : (Throwable) -> SingleSource<out String> {
        /**
         * A UBM limit failure becomes a RetryableError so onError posts it to errorEvent rather
         * than showing a plain message; every other error passes through unchanged.
         */
        override fun invoke(e: Throwable): SingleSource<out String> = if (e is CannotCreateLinkDueToUbmLimits) {
            Single.v(RetryableError())
        } else {
            Single.v(e)
        }
    }

    // Prefers the link that does not require signing up
    private object LinkUrlSelector : (Link) -> String {
        override fun invoke(link: Link): String = link.urlNoSignUp ?: link.url
    }

    private object LinkTextMapper : (String) -> SigningLinkDto {
        /**
         * Document-group links carry no template flag or role count, so these are fixed at false
         * and 0.
         */
        override fun invoke(s: String): SigningLinkDto = SigningLinkDto(s, false, 0)
    }

    /**
     * setValue requires the main thread, unlike postValue used on the other branch.
     */
    private fun onError(e: Throwable) = when (e) {
        is RetryableError -> errorEventLiveData.postValue(e)
        else -> errorMessageLiveData.setValue(e.localizedMessage ?: "")
    }

    class ViewState(private val loading: Boolean, private val message: Text = Text.StringRes(R.string.please_wait)) {
        val isLoading: Boolean
            get() = loading

        val messageForSnackbar: Text
            get() = message
    }
}
