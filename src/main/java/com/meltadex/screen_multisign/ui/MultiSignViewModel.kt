package com.meltadex.screen_multisign.ui

import ak.SignItem
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import bn.k_2
import bn.n_2
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Sign
import dl.AlertDialogs
import dl.DrawnSignEvent
import dl.FilePathResolver
import dl.PreloadState
import dl.PreloadStateHolder
import dl.SigningMode
import dl.TypedSignEvent
import dl.toDomain
import en.c_2
import fh.Logger
import gl.SignsMaxSignatureProvider
import im.BitmapDecoder
import km.BitmapUtils
import km.DeviceUtils
import w1.TypedSignStore
import y1.SignatureStore
import yj.LoadSignsRequest
import yj.MultiSignRepository
import yj.RemoveSignRequest
import yj.SaveSignRequest

internal class MultiSignViewModel(
    private val mode: SigningMode,
    private val multiSignRepository: MultiSignRepository,
    private val manager: AlertDialogs,
    private val signsMaxSignatureProvider: SignsMaxSignatureProvider,
    private val filePathFromSelectedFile: FilePathResolver,
) : BaseViewModel() {

    /**
     * Holds the current sign list. loadSignPage merges new pages into it, while uploads, default
     * changes and refreshes replace it whole.
     */
    private val signsLiveData = MutableLiveData<List<SignItem>>()
    /**
     * Set true in init. markPreloadFinished, markRefreshFinished and processError set it back to
     * false.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Fired by observeCanAddSigns when the sign count has reached the maximum. signsLoadedEvent
     * fires when the count is still below it.
     */
    private val noSignsEvent = MutableLiveData<Unit>()
    private val signsLoadedEvent = MutableLiveData<Unit>()

    /**
     * Raised by markPreloadStarted and markRefreshStarted and cleared by their Finished
     * counterparts. onNearEndReached returns early while it is true.
     */
    private var preloading: Boolean = false

    /**
     * The flag is raised before the first load, so it stays true until a finish handler or
     * processError lowers it.
     */
    init {
        loadingLiveData.m(true)
        preloadSignsIfNeeded()
    }

    /**
     * Lowers the loading flag before the base handling, so a failed request does not leave it at
     * true.
     */
    override fun processError(e: Throwable) {
        loadingLiveData.m(false)
        super.processError(e)
    }

    fun getSignsLiveData(): MutableLiveData<List<SignItem>> = signsLiveData

    fun getNoSignsEvent(): MutableLiveData<Unit> = noSignsEvent

    fun getSignsLoadedEvent(): MutableLiveData<Unit> = signsLoadedEvent

    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    private fun decodeBitmap(filePath: String): Bitmap = BitmapDecoder.decode(filePath)

    /**
     * The target size is whatever width and height DeviceUtils reports for the device.
     */
    private fun resizeBitmap(bitmap: Bitmap): Bitmap = BitmapUtils.resize(
        source = bitmap,
        width = DeviceUtils.width(),
        height = DeviceUtils.height(),
    )

    /**
     * A null from SignatureStore.take() becomes a NoDrawnSignFound error instead of a null bitmap.
     */
    private fun takeDrawnSignBitmap(): Bitmap = SignatureStore.take() ?: throw NoDrawnSignFound()

    /**
     * Fails with NoTypedSignFound when the store returns nothing or its entry carries no bitmap.
     */
    private fun getTypedSignBitmap(): Bitmap = TypedSignStore.load()?.bitmap ?: throw NoTypedSignFound()

    // The uri is always taken from the intent delivered with the activity result
    private fun extractSelectedFileUri(originalData: Intent?, newData: Intent?): Uri =
        originalData?.data ?: throw NoSelectedFileForSignFound()

    private fun resolveFilePath(uri: Uri): n_2<String> = filePathFromSelectedFile.resolve(uri)

    /**
     * After the save, page 0 is fetched again with useCacheFirst false, and that fetched list is
     * the result.
     */
    private fun saveSignAndReload(encoded: String, params: Sign): k_2<List<SignItem>> =
        multiSignRepository.saveSign(SaveSignRequest.Save(encoded, params))
            .J(::reloadSignsAfterUpload)

    /**
     * The Unit parameter lets it follow the save step. It builds the same request as
     * reloadSignsForDocument.
     */
    private fun reloadSignsAfterUpload(dummy: Unit): n_2<List<SignItem>> = multiSignRepository.loadSigns(
        request = LoadSignsRequest.LoadFirstPage(
            mode = mode.toDomain(),
            page = 0,
            useCacheFirst = false,
        ),
    )

    private fun uploadSelectedBitmap(bitmap: Bitmap): n_2<List<SignItem>> =
        saveSignAndReload(BitmapUtils.encode(bitmap), mode.toDomain())

    /**
     * Both emitters ignore the bitmap they receive and only post an event to the screen.
     */
    private fun emitDrawnSignEvent(dummy: Bitmap) = postEvent(DrawnSignEvent())

    private fun emitTypedSignEvent(dummy: Bitmap) = postEvent(TypedSignEvent())

    private fun markPreloadStarted(disposable: c_2) {
        preloading = true
    }

    /**
     * Both finish handlers clear the flag and the loading value, so either path lets
     * onNearEndReached ask for more again.
     */
    private fun markPreloadFinished() {
        preloading = false
        loadingLiveData.m(false)
    }

    private fun markRefreshStarted(disposable: c_2) {
        preloading = true
    }

    private fun markRefreshFinished() {
        preloading = false
        loadingLiveData.m(false)
    }

    private fun loadSignPage(page: Int) {
        // New signs are appended and the list is deduplicated by id, keeping the first occurrence.
        // With [1, 2] shown and [2, 3] loaded, the result is [1, 2, 3], and the item 2 already
        // shown is the one kept.
        bySubscribeSingle(
            single = multiSignRepository.loadSigns(
                request = LoadSignsRequest.LoadPage(
                    mode = mode.toDomain(),
                    page = page,
                    useCacheFirst = true,
                ),
            )
                .E { markPreloadStarted(it) }
                .z { markPreloadFinished() },
            onSuccess = { newSigns ->
                val current = signsLiveData.value?.toMutableList() ?: mutableListOf()
                current.addAll(newSigns)

                val uniqueById = current
                    .distinctBy { it.id }

                signsLiveData.m(uniqueById)
            },
        )
    }

    /**
     * With no preload state stored, the page is loaded at once. Otherwise the load waits for the
     * preload: a Page state for this screen's mode or the Done state starts it. Loading states and
     * pages for another mode are only logged.
     */
    private fun preloadSignsIfNeeded(page: Int = 0) {
        when (PreloadStateHolder.load()) {
            null -> {
                loadSignPage(page)
            }

            else -> {
                // An error from observe() goes to processError, which also clears the loading
                // flag.
                bySubscribeSingle(
                    single = PreloadStateHolder.observe(),
                    onSuccess = { state ->
                        when (state) {
                            is PreloadState.Loading -> Logger.e(
                                Logger.tag(this),
                                "PreloadSignState: Preloading of ${state.mode} in progress.",
                            )

                            is PreloadState.Done -> {
                                Logger.e(
                                    Logger.tag(this),
                                    "PreloadSignState: All signs loaded and stored.",
                                )
                                loadSignPage(page)
                            }

                            is PreloadState.Page -> {
                                // Compares against the domain form of this screen's mode, the same
                                // value sent in every load request.
                                if (state.mode == mode.toDomain()) {
                                    loadSignPage(page)
                                }
                                Logger.e(
                                    Logger.tag(this),
                                    "PreloadSignState: Preloading of ${state.mode} done.",
                                )
                            }
                        }
                    },
                    onError = ::processError,
                )
            }
        }
    }

    /**
     * Calls manager.setDefault for the item, then reloads page 0 without the cache and replaces
     * the list with that result.
     */
    fun refreshSignsForItem(item: SignItem) {
        bySubscribeSingleLoading(
            manager.setDefault(item.id)
                .J(::reloadSignsForDocument),
            { newSigns -> signsLiveData.m(newSigns) },
        )
    }

    private fun reloadSignsForDocument(data: Unit): n_2<List<SignItem>> = multiSignRepository.loadSigns(
        request = LoadSignsRequest.LoadFirstPage(mode.toDomain(), 0, false),
    )

    /**
     * The request code alone chooses where the bitmap comes from. The result is then uploaded, and
     * the reloaded list is shown.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The drawn and typed branches take their bitmap from their stores and post an event. Code
        // 7960 reads the uri, resolves a path, then decodes and resizes the image. Any other code,
        // such as 1234, yields UnhandledRcOnMultisignScreen(1234).
        val uploadedNewSigns = when (requestCode) {
            // drawn sign
            5300 -> k_2.a0(Unit)
                .b0 { takeDrawnSignBitmap() }
                .D { emitDrawnSignEvent(it) }

            // typed sign
            5310 -> k_2.a0(Unit)
                .b0 { getTypedSignBitmap() }
                .D { emitTypedSignEvent(it) }

            // sign picked from a file
            7960 -> k_2.a0(data)
                .b0 { extractSelectedFileUri(data, it) }
                .J(::resolveFilePath)
                .b0(::decodeBitmap)
                .b0(::resizeBitmap)

            else -> k_2.G<Bitmap>(UnhandledRcOnMultisignScreen(requestCode))
        }
            .J(::uploadSelectedBitmap)

        // The list returned after the upload replaces the current one entirely.
        bySubscribeSingleLoading(uploadedNewSigns) { signs ->
            signsLiveData.m(signs)
        }
    }

    /**
     * Removing a default sign hands the default to a neighbouring sign and then reloads the list.
     * Removing any other sign only drops it from the local list.
     */
    fun removeSign(item: SignItem) {
        if (item.isDefault) {
            bySubscribeSingle(
                multiSignRepository.removeSign(RemoveSignRequest.Remove(item.id)),
                {
                    val list = signsLiveData.value?.toMutableList() ?: mutableListOf()
                    // A lone sign leaves no neighbour to take the default, so the list is simply
                    // emptied.
                    if (list.size == 1) {
                        list.remove(item)
                        signsLiveData.m(list)
                    } else {
                        // With [A, B, C] and default C removed, B becomes the default. Removing
                        // default A or B makes B or C the default. refreshSignsForItem then
                        // replaces the list, so this local removal is never posted.
                        if (item == list.last()) {
                            val prevSign = list[list.indexOf(item) - 1]
                            list.remove(item)
                            refreshSignsForItem(prevSign)
                        } else {
                            val nextSign = list[list.indexOf(item) + 1]
                            list.remove(item)
                            refreshSignsForItem(nextSign)
                        }
                    }
                },
            )
        } else {
            bySubscribeSingleLoading(
                multiSignRepository.removeSign(RemoveSignRequest.Remove(item.id)),
                {
                    val list = signsLiveData.value?.toMutableList() ?: mutableListOf()
                    list.remove(item)
                    signsLiveData.m(list)
                },
            )
        }
    }

    fun observeCanAddSigns() {
        // With a count of 5 and a limit of 5, 5 < 5 is false, so noSignsEvent fires. A count of 4
        // fires signsLoadedEvent.
        val isBelowLimit: (Int, Int) -> Boolean = { count, limit -> count < limit }
        bySubscribeSingleLoading(
            k_2.E0(
                manager.getSignsCount(mode.toDomain()),
                signsMaxSignatureProvider.maxSignatures(),
                isBelowLimit,
            ),
            { canAddSigns ->
                if (canAddSigns) {
                    signsLoadedEvent.m(Unit)
                } else {
                    noSignsEvent.m(Unit)
                }
            },
        )
    }

    /**
     * Reloads from page 0 with the cache tried first and replaces the list instead of merging. It
     * shares the preloading flag with page loads.
     */
    fun refreshSigns() {
        bySubscribeSingle(
            single = multiSignRepository.loadSigns(
                request = LoadSignsRequest.ReloadAll(
                    mode = mode.toDomain(),
                    page = 0,
                    useCacheFirst = true,
                ),
            )
                .E { markRefreshStarted(it) }
                .z { markRefreshFinished() },
            onSuccess = { newSigns ->
                signsLiveData.m(newSigns)
            },
        )
    }

    /**
     * Triggers only at the exact index size - 3. With 20 signs, index 17 asks for more while 16
     * and 18 do not. With fewer than 3 signs the target index is negative.
     */
    fun onNearEndReached(index: Int) {
        if (preloading) return // already loading, don’t spam
        val current = signsLiveData.value

        // Load more once the item third from the end is reached
        if (current != null && index == current.size - 3) {
            // The current item count is passed as the page value, so 20 signs give page 20. The
            // load still goes through the stored preload state check.
            preloadSignsIfNeeded(page = signsLiveData.value?.size ?: 0)
        }
    }
}
