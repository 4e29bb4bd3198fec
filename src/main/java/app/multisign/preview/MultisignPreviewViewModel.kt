/*
 * Keeps the paged signature list for one Sign in LiveData, along with a loading flag, a scroll
 * position and a finish event. On creation it marks loading, reads the scroll position and waits
 * on preload states before fetching the first page; further pages are fetched as the user scrolls
 * near the end. New signatures from drawing, typing, a picked file or a captured image become
 * bitmaps, are Base64-encoded and submitted, and the reloaded local list is then published.
 * Deleting and selecting change the default signature and refresh the list. The busy flag is
 * shared by page loads and scrolling so that a second page fetch is not started while one is
 * running.
 */
package app.multisign.preview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Sign
import com.meltadex.screen_multisign.ui.NoDrawnSignFound
import com.meltadex.screen_multisign.ui.NoSelectedFileForSignFound
import com.meltadex.screen_multisign.ui.NoTypedSignFound
import com.meltadex.screen_multisign.ui.UnhandledRcOnMultisignScreen
import app.document.state.DocumentRemoval
import app.document.state.LoadRequest
import app.document.state.SignRepository
import app.document.state.SignatureSource
import my.SignatureWizardLauncher
import io.reactivex.Observable
import app.documents6.UriSource
import intents.IntentUtils
import app.logging.Log2
import app.media.BitmapLoader
import app.media.OnceValue
import data.sign.MultiSignModel
import multisign.ui.list.ScrollPositionSource
import signing2.SignatureActionHandler
import signing.Destination
import signing.RemoteFlags
import signing.SignRepository as SignRepository2
import signing.SignState
import app.tracing.PerfTraces
import app.tracing.TimedTrace
import app.signature2.SignatureTyping
import app.util2.BitmapUtils
import util.SignSize
import util.singleFromCallable

/**
 * Calls to the SignatureActionHandler interface are forwarded to delegate.
 */
class MultisignPreviewViewModel(
    private val sign: Sign,
    private val interactor: SignRepository,
    private val previewLoader: SignRepository2,
    private val scrollPositionSource: ScrollPositionSource,
    private val uriSource: UriSource,
    private val signatureRepository: RemoteFlags,
    private val delegate: SignatureActionHandler
) : BaseViewModel(), SignatureActionHandler by delegate {

    /**
     * Set when a page load subscribes and cleared by finishLoading or clearLoadingFlag;
     * onPageScrolled reads it.
     */
    private var busy = false

    val pages: MutableLiveData<List<MultiSignModel>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val scrollPosition: MutableLiveData<Int> = MutableLiveData()
    val finishEvent: MutableLiveData<Unit> = MutableLiveData()
    val selectedUri: MutableLiveData<OnceValue<Uri>> = MutableLiveData()
    val currentPage: MutableLiveData<Int> = MutableLiveData()

    init {
        loading.postValue(true)
        subscribeSingle(scrollPositionSource.positions(), currentPage::postValue)
        preloadSigns()
    }

    private fun loadPage(page: Int) {
        subscribeSingle(
            interactor.fetchSigns(LoadRequest.DefaultLoad(sign, page, true))
                .doOnSubscribe { busy = true }
                .doFinally { finishLoading() }
        ) {
            // Appends the new page to the current list, and distinctBy keeps the first item with
            // each id, so existing ids [1,2] plus page [2,3] become [1,2,3].
            val currentSigns: MutableList<MultiSignModel> = pages.value?.toMutableList() ?: mutableListOf()
            currentSigns += it
            pages.postValue(currentSigns.distinctBy { it.id })
        }
    }

    private fun preloadSigns(page: Int = 0) {
        subscribeSingle(
            signatureRepository.preloadStates(), {
                // Only Empty, None and Done for this view model's Sign start a page load; Loading,
                // and Done for any other Sign, only log.
                when (it) {
                    is SignState.Empty -> {
                        PerfTraces.signLoading.putAttributes()
                        Log2.d(Log2.tag(this), "PreloadSignState: All signs loaded and stored.")
                        loadPage(page)
                    }
                    SignState.None -> {
                        loadPage(page)
                    }
                    is SignState.Done -> {
                        // Identity comparison, so an equal but separate Sign instance does not
                        // start a load.
                        if (it.sign === sign) {
                            loadPage(page)
                        }
                        Log2.d(Log2.tag(this), "PreloadSignState: Preloading of ${it.sign} done.")
                    }
                    is SignState.Loading -> {
                        Log2.d(Log2.tag(this), "PreloadSignState: Preloading of ${it.sign} in progress.")
                    }
                }
            }, { handleError(it) }
        )
    }

    /**
     * Used by loadPage; reloadSigns uses clearLoadingFlag, which resets the same state without
     * touching the trace.
     */
    private fun finishLoading() {
        PerfTraces.signLoading.putAttributes()
        busy = false
        loading.postValue(false)
    }

    private fun clearLoadingFlag() {
        busy = false
        loading.postValue(false)
    }

    fun deleteSign(sign: MultiSignModel, source: Destination) {
        onSignatureSelected(sign.sign, source)
        // The size check happens before removal: a lone default signature leaves an empty list,
        // otherwise the newest remaining signature becomes the default.
        if (sign.isDefault) {
            subscribeSingle(interactor.removeDocument(DocumentRemoval.RemoveById(sign.id))) {
                val currentSigns: MutableList<MultiSignModel> = pages.value?.toMutableList() ?: mutableListOf()
                when {
                    currentSigns.size == 1 -> {
                        currentSigns.remove(sign)
                        pages.postValue(currentSigns)
                    }
                    else -> {
                        currentSigns.remove(sign)
                        if (currentSigns.size > 1) {
                            // Newest first, so created values 5, 9, 7 become 9, 7, 5 and the
                            // signature created at 9 is selected.
                            currentSigns.sortByDescending { it.created }
                        }
                        val firstSign = currentSigns.first()
                        // shouldSave is false, so promoting a new default does not report an edit.
                        selectSign(firstSign, source, false)
                    }
                }
            }
        } else {
            // A non-default removal only drops the item from the current list, with no
            // reselection.
            subscribeLoading(interactor.removeDocument(DocumentRemoval.RemoveById(sign.id))) {
                val currentSigns: MutableList<MultiSignModel> = pages.value?.toMutableList() ?: mutableListOf()
                currentSigns.remove(sign)
                pages.postValue(currentSigns)
            }
        }
    }

    fun observeUri(): LiveData<Uri> = uriSource.root.toLiveData()

    fun onImageCaptured(data: Intent?, ctx: Context) {
        // Falls back to the previously resolved uri when the intent carries none
        val uri = data?.let { IntentUtils.getUri(it) } ?: selectedUri.value?.value ?: return
        subscribeLoading(
            singleFromCallable { BitmapLoader.loadBitmap(uri, ctx) }
                .flatMap { fetchSigns(BitmapUtils.toBase64(it), sign) },
            pages::postValue
        )
    }

    fun checkPageBounds() {
        // Pairs the signature count with the scroll position: count 4 and position 5 posts
        // finishEvent, while position 4 posts scrollPosition 4.
        subscribeLoading(
            Observable.zip(
                previewLoader.getSignatureCount(sign),
                scrollPositionSource.positions()
            ) { pageAmount: Int, pageNumber: Int ->
                (pageAmount < pageNumber) to pageNumber
            }
        ) { (outOfBounds, number) ->
            if (outOfBounds) finishEvent.postValue(Unit)
            else scrollPosition.postValue(number)
        }
    }

    fun reloadSigns() {
        subscribeSingle(
            interactor.fetchSigns(LoadRequest.WebLoad(sign, 0, true))
                .doOnSubscribe { busy = true }
                .doFinally { clearLoadingFlag() },
            pages::postValue
        )
    }

    fun selectSign(sign: MultiSignModel, source: Destination, shouldSave: Boolean = true) {
        // The parameter sign is the list item whose id becomes the default; this.sign is the view
        // model's Sign, whose first page is then reloaded locally.
        val loadSigns = previewLoader.setDefaultSignById(sign.id).flatMap {
            interactor.fetchSigns(LoadRequest.LocalLoad(this.sign, 0, false))
        }
        subscribeLoading(
            loadSigns.doOnNext {
                if (shouldSave) {
                    onSignatureEdited(this.sign, source)
                }
            }, pages::setValue
        )
    }

    fun onUriSelected(uri: Uri) {
        // The resolved uri is stored so that onImageCaptured can fall back to it.
        subscribeSingle(uriSource.resolve(uri)) { selectedUri.postValue(OnceValue(it)) }
    }

    /**
     * Clears the loading flag before the base class handles the error.
     */
    override fun handleError(throwable: Throwable) {
        loading.postValue(false)
        super.handleError(throwable)
    }

    fun onPageScrolled(currentPage: Int) {
        // Fires when the scrolled position is three below the list size, so with 10 items position
        // 7 calls preloadSigns with 10.
        if (busy.not() && pages.value?.let { currentPage == it.size - 3 } == true) {
            preloadSigns(pages.value?.size ?: 0)
        }
    }

    // 5300: drawn signature, 5310: typed signature, 7960: image picked from a file
    fun onActivityResult(requestCode: Int, data: Intent?, ctx: Context) {
        // A missing drawn or typed bitmap, or a missing uri, becomes a typed error in the stream,
        // and an unknown request code emits an error as well, so every failure reaches the
        // subscription's error path.
        val requestSignature: Observable<Bitmap> = when (requestCode) {
            5300 -> {
                Observable.just(Unit).map { SignatureWizardLauncher.currentBitmap ?: throw NoDrawnSignFound() }
            }
            5310 -> {
                Observable.just(Unit).map { SignatureTyping.build()?.bitmap ?: throw NoTypedSignFound() }
            }
            7960 -> {
                // The picked file is loaded and scaled to the SignSize dimensions before encoding.
                singleFromCallable { data?.data ?: throw NoSelectedFileForSignFound() }
                    .map { BitmapLoader.loadBitmap(it, ctx) }
                    .map { BitmapUtils.scale(it, SignSize.width(), SignSize.height()) }
            }
            else ->
                Observable.error(UnhandledRcOnMultisignScreen(requestCode))
        }
        subscribeLoading(
            requestSignature
                .flatMap { fetchSigns(BitmapUtils.toBase64(it), sign) },
            pages::postValue
        )
    }

    /**
     * Submits the encoded image, reloads the first local page, then waits for the
     * uriSource.updates completable before emitting that list.
     */
    private fun fetchSigns(encodedImage: String, sign: Sign): Observable<List<MultiSignModel>> =
        interactor.submitSign(SignatureSource.DefaultSource(encodedImage, sign))
            .flatMap { interactor.fetchSigns(LoadRequest.LocalLoad(sign, 0, false)) }
            .flatMap { uriSource.updates.andThen(Observable.just(it)) }
}
