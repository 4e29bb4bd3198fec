/*
 * Backs a screen that shows and edits the signatures of one Sign, page by page, by calling
 * SignatureRepository and passing the results into observable fields. Image uploads, image
 * replacements and page loads all end by requesting that page's signature list and giving it to
 * showSignatures, which maps it with SignatureItemMapper into signatures. Sync requests are built
 * by createSyncRequest, and handleSyncResult routes their results into primarySignature,
 * secondarySignature or statusText. A Select request stores the chosen id, which
 * replaceSignatureImage needs before it does anything. While SignPreloader reports a running
 * preload, loadPage waits until this sign is reported loaded before fetching.
 */
package com.dratavo.signnownew.screen_multisignature

import android.graphics.Bitmap
import androidx.lifecycle.s_2
import androidx.lifecycle.u_2
import bn.k_2
import com.dratavo.signnownew.data.entity.MultisignatureModel
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Sign
import imaging.BitmapEncoder
import logging.Logger
import multisignature.SignSyncRequest
import multisignature.SignSyncResult
import multisignature.SignatureItem
import multisignature.SignatureItemMapper
import preload.PreloadManager
import repository.SignatureRepository
import signstate.PreloadSignState
import signstate.SignPreloader
import java.util.UUID

open class MultisignatureViewModel(private val sign: Sign) : BaseViewModel() {
    /**
     * Each repository, manager and mapper is resolved from Koin on first access, and
     * LazyThreadSafetyMode.NONE takes no lock for that first resolution.
     */
    protected val documentService: SignatureRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SignatureRepository>()
    }
    private val preloadManager: PreloadManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<PreloadManager>()
    }
    private val signMapper: SignatureItemMapper by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SignatureItemMapper>()
    }

    val signatures = s_2<List<SignatureItem>>()
    val primarySignature = u_2<SignatureItem.Signature>()
    val secondarySignature = u_2<SignatureItem.Signature>()
    val statusText = u_2<String>()
    val label = u_2<String>()

    /**
     * Rewritten by loadPage as totalPages > pageNumber + 1, so it is true only when a page after
     * pageNumber exists: with 3 pages, page 1 gives 3 > 2 (true) and page 2 gives 3 > 3 (false).
     */
    var isEnabled: Boolean = true

    var isLoading: Boolean = false

    /**
     * Assigned only in the Select branch of createSyncRequest; while it is null,
     * replaceSignatureImage makes no repository call at all.
     */
    private var selectedSignId: String? = null

    fun replaceSignatureImage(bitmap: Bitmap, pageNumber: Int) {
        selectedSignId?.let { signId ->
            documentService.replaceSignatureImage(sign, signId, BitmapEncoder.encode(bitmap))
                .J { documentService.updateSignature(sign, signId) }
                .J { documentService.getSignatures(pageNumber, sign) }
                .bySubscribeSingleLoading(::showSignatures)
        }
    }

    fun uploadSignatureImage(bitmap: Bitmap, pageNumber: Int) {
        // Every upload gets a fresh random UUID as fontId and is not added to the library; the id
        // handed to the next step goes to addSignature before the page is fetched again.
        documentService.createSignature(
            sign = sign,
            fontId = UUID.randomUUID().toString(),
            image = BitmapEncoder.encode(bitmap),
            isAddToLibrary = false
        )
            .J { signId -> documentService.addSignature(sign, signId) }
            .J { documentService.getSignatures(pageNumber, sign) }
            .bySubscribeSingleLoading(::showSignatures)
    }

    fun loadPage(pageNumber: Int) {
        // The count chain and the data request are both built once here, before choosing a branch,
        // and are reused by whichever branch runs.
        val completable = documentService.getSignaturesCount(pageNumber, sign)
            .f0 { documentService.getCachedSignaturesCount(sign) }
            .w { totalPages ->
                isEnabled = (totalPages > pageNumber + 1)
            }
            .E {
                isLoading = true
            }
            .y {
                isLoading = false
            }

        val data = documentService.getSignatures(pageNumber, sign)

        // With no preload running, the count chain and then the signatures request run straight
        // away.
        if (SignPreloader.currentPreload() == null) {
            completable.J { data }
                .bySubscribeSingle(::showSignatures)
        } else {
            // A preload is running: signatures are loaded once this sign has been preloaded.
            SignPreloader.states().bySubscribeSingle(
                {
                    // Loading and AllLoaded states are only logged; only a Loaded state can start
                    // the fetch.
                    when (it) {
                        is PreloadSignState.Loading -> Logger.e(
                            Logger.tag(this@MultisignatureViewModel),
                            "PreloadSignState: Preloading of ${it.sign} in progress."
                        )
                        is PreloadSignState.AllLoaded -> Logger.e(
                            Logger.tag(this@MultisignatureViewModel),
                            "PreloadSignState: All signs loaded and stored."
                        )
                        is PreloadSignState.Loaded -> {
                            // Compared by reference with ===, so only this exact Sign instance
                            // triggers the fetch, not another object with equal contents.
                            if (it.sign === sign) {
                                completable.J { data }
                                    .bySubscribeSingle(::showSignatures)
                            }
                            Logger.e(
                                Logger.tag(this@MultisignatureViewModel),
                                "PreloadSignState: Preloading of ${it.sign} done."
                            )
                        }
                    }
                },
                ::processError
            )
        }
    }

    /**
     * Created and Updated both go to primarySignature; Selected goes to secondarySignature and a
     * Message goes to statusText.
     */
    fun handleSyncResult(result: SignSyncResult) {
        when(result) {
            is SignSyncResult.Created -> primarySignature.o(
                signMapper.map(result.signature)
            )
            is SignSyncResult.Updated -> primarySignature.o(
                signMapper.map(result.signature)
            )
            is SignSyncResult.Selected -> secondarySignature.o(
                signMapper.map(result.signature)
            )
            is SignSyncResult.Message -> statusText.o(result.message)
        }
    }

    /**
     * Returns the repository chain without subscribing to it; the lambda given to it reloads page
     * 0.
     */
    fun watchSignState(): k_2<Unit> {
        return documentService.syncSignatures(sign).D {
            loadPage(0)
        }
    }

    /**
     * Besides picking the repository call, the Select branch records request.signId as
     * selectedSignId for later image replacement.
     */
    fun createSyncRequest(request: SignSyncRequest): k_2<SignSyncResult> {
        return when(request) {
            is SignSyncRequest.Update -> documentService.updateSignature(sign, request.signId)
            is SignSyncRequest.Add -> documentService.addSignature(sign, request.signId)
            is SignSyncRequest.Select -> documentService.selectSignature(sign, request.signId)
                .w { selectedSignId = request.signId }
            is SignSyncRequest.Remove -> documentService.removeSignature(sign, request.signId)
        }
    }

    /**
     * Subscribes to the request built above and hands its result to handleSyncResult.
     */
    fun syncSign(request: SignSyncRequest) {
        createSyncRequest(request)
            .bySubscribeSingleLoading(::handleSyncResult)
    }

    /**
     * The preload flag is read again on every call, so a change to it applies from the next list
     * shown.
     */
    private fun showSignatures(list: List<MultisignatureModel>) {
        val preloadEnabled = preloadManager.isPreloadEnabled()
        signatures.o(signMapper.mapList(list, preloadEnabled))
    }
}
