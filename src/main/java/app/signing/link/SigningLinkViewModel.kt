/*
 * Produces a signing link for either a single document or a document group, and exposes the
 * result, loading state and errors through LiveData. For a single document it creates a link and
 * picks its URL. It then loads the document's metadata from a local store or a consent sync
 * stream, depending on a config flag, and may update the routing order before emitting. The group
 * path calls a suspending use case through rxSingle and turns UBM-limit failures into
 * RetryableError. Both paths post a loading state on subscribe, clear it in doFinally and send
 * failures to onError.
 */
package app.signing.link

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.meltadex.actions_usecases.CannotCreateLinkDueToUbmLimits
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.signing_link.Link
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.common.toSingle
import app.common.unpackResult
import kotlinx.coroutines.rx2.rxSingle
import app.errors2.RetryableError
import app.navigation.Text2 as Text
import tracking.SigningLinkOpenedEvent as SigningLinkEvent
import app.abtest.SdlSyncConfig
import app.network.api.MeltaDexApiService
import app.folders3.DocumentRepository
import actions.usecases.DocGroupSigningLinkUseCase
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState

class SigningLinkViewModel(
    private val meltaDexApiService: MeltaDexApiService,
    private val localDocumentStore: DocumentRepository,
    private val gson: Gson,
    private val consentService: ConsentService,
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

    /**
     * The role count is 0 when roles is null. Only a non-null but empty routingDetails list
     * triggers updateRoutingOrder, and the DTO is emitted after that call completes. A null or
     * non-empty list emits the DTO at once. For example, routingDetails = [] with two roles emits
     * a DTO carrying 2 after the update.
     */
    private fun buildLinkResult(d: DocumentLinkContainer): Observable<SigningLinkDto> {
        val e = SigningLinkDto(d.link, d.document.template, d.document.roles?.size ?: 0)
        return if (d.document.routingDetails?.isEmpty() == true) {
            with(d.document) {
                meltaDexApiService.updateRoutingOrder(id, template, roles ?: emptyList()).andThen(Observable.just(e))
            }
        } else Observable.just(e)
    }

    fun handleAction(action: SigningLinkDialog.DocumentSource) {
        when (action) {
            is SigningLinkDialog.DocumentSource.Document -> generateLinkForDocument(action.documentId)
            is SigningLinkDialog.DocumentSource.DocumentGroup -> generateLinkForDocumentGroup(action.documentGroupId)
        }
    }

    /**
     * The steps run in order: create the link, select its URL, fetch metadata, then build the
     * result. doOnNext publishes the tracking event for each item before onNext posts it.
     */
    private fun generateLinkForDocument(d: String) {
        bySubscribeCompose(
            observable = meltaDexApiService.createLink(d).map(LinkUrlSelector)
                .flatMapSingle { s -> getDocumentMetadata(d).map { m -> DocumentLinkContainer(m, s) } }
                .flatMap { buildLinkResult(it) }
                .doOnSubscribe {
                    stateLiveData.postValue(
                        ViewState(
                            loading = true,
                            message = Text.StringRes(R.string.generating_link)
                        )
                    )
                }
                .doOnNext { publishEvent(SigningLinkEvent(it.template)) }
                .doFinally { stateLiveData.postValue(ViewState(loading = false)) },
            onNext = { linkResultLiveData.postValue(it) },
            onError = { onError(it) }
        )
    }

    /**
     * The use case yields only a URL string. The error mapper runs before map, so a UBM-limit
     * failure never reaches LinkTextMapper and arrives at onError as RetryableError. Here the
     * event is published after the result is posted.
     */
    private fun generateLinkForDocumentGroup(e: String) {
        bySubscribeCompose(
            single = rxSingle { signingLinkApi(e) }
                .onErrorResumeNext(UbmLimitErrorMapper)
                .map(LinkTextMapper)
                .doOnSubscribe {
                    stateLiveData.postValue(
                        ViewState(
                            loading = true,
                            message = Text.StringRes(R.string.generating_link)
                        )
                    )
                }
                .doFinally { stateLiveData.postValue(ViewState(loading = false)) },
            onSuccess = {
                linkResultLiveData.postValue(it)
                publishEvent(SigningLinkEvent(it.template))
            },
            onError = { onError(it) }
        )
    }

    /**
     * The flag chooses the metadata source. When enabled, the stored document's jsonData is parsed
     * with Gson. Otherwise the sync of the METADATA format alone is observed. Only Failed states
     * pass the filter, and their error's rawResponseModel is parsed as the Document.
     */
    private fun getDocumentMetadata(s: String): Single<Document> {
        return if (SdlSyncConfig.isEnabled()) {
            localDocumentStore.findDocument(s)
                .map { gson.fromJson(it.jsonData, Document::class.java) }
        } else {
            with(
                consentService.observeSyncState(
                        s, listOf(ExportFormat.METADATA), false
                    ).unpackResult()
            ) {
                filterIsInstance<SyncState.Failed>()
                        .map { gson.fromJson(it.error.rawResponseModel, Document::class.java) }
                        .toSingle()
            }
        }
    }

    /**
     * Swaps CannotCreateLinkDueToUbmLimits for a RetryableError, which onError routes to
     * errorEvent. Every other throwable is rethrown unchanged.
     */
    private object UbmLimitErrorMapper : (Throwable) -> SingleSource<out String> {
        override fun invoke(e: Throwable): SingleSource<out String> = if (e is CannotCreateLinkDueToUbmLimits) {
            Single.error(RetryableError())
        } else {
            Single.error(e)
        }
    }

    // Prefers the link that does not require signing up
    private object LinkUrlSelector : (Link) -> String {
        override fun invoke(link: Link): String = link.urlNoSignUp ?: link.url
    }

    /**
     * A group link carries no template or role data, so it is built with false and 0.
     */
    private object LinkTextMapper : (String) -> SigningLinkDto {
        override fun invoke(s: String): SigningLinkDto = SigningLinkDto(s, false, 0)
    }

    /**
     * RetryableError goes to errorEvent via postValue. Any other error sets errorMessage to its
     * localized message, or to an empty string when that message is null.
     */
    private fun onError(e: Throwable) = when (e) {
        is RetryableError -> errorEventLiveData.postValue(e)
        else -> errorMessageLiveData.setValue(e.localizedMessage ?: "")
    }

    /**
     * When no message is given it defaults to please_wait, which is what the loading-false states
     * posted in doFinally carry.
     */
    class ViewState(private val loading: Boolean, private val message: Text = Text.StringRes(R.string.please_wait)) {
        val isLoading: Boolean
            get() = loading

        val messageForSnackbar: Text
            get() = message
    }
}
