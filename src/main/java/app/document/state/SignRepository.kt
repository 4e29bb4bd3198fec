package app.document.state

import android.content.Context
import androidx.room.EmptyResultSetException
import app.cache.Base64ImageCache
import app.cache.SignFileStore
import app.cache.SignFileUploader
import app.network.api.ApiService
import app.session2.UserRepository
import app.util2.ContextUtils
import app.util2.RxListUtils
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.signature.SignatureResponseV2
import com.meltadex.network.responses.signature.SignatureV2Response
import com.meltadex.repositories.signs.NeedToLoadSignsException
import com.meltadex.repositories.signs.NoSignsFoundException
import data.sign.MultiSignModel
import data.sign.MultiSignSingleApi
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class SignRepository(
    private val userRepository: UserRepository,
    private val signDao: MultiSignSingleApi,
    private val apiService: ApiService,
    private val signatureDao: SignFileStore,
    private val signatureStore: SignFileUploader,
    private val base64ImageCache: Base64ImageCache,
    private val context: Context
) {

    /**
     * fetches the sign from the local database either by its type or by its id
     */
    fun fetchSign(signSelectionAction: SelectionAction): Observable<MultiSignModel> {
        // An empty query result becomes NoSignsFoundException so callers can tell an absent sign
        // apart from other errors.
        return userRepository.loadUser()
            .flatMap { user ->
                when (signSelectionAction) {
                    is SelectionAction.DefaultSelection -> signDao.fetchSign(user.id, signSelectionAction.sign.toSql())
                    is SelectionAction.ByIdSelection -> signDao.get(user.id, signSelectionAction.signId)
                }
            }
            .onErrorResumeNext { error: Throwable ->
                when (error) {
                    is EmptyResultSetException -> Observable.error(NoSignsFoundException())
                    else -> Observable.error(error)
                }
            }
    }

    /**
     * uploads the sign to the api (or takes the already saved one) and saves it in the local database
     */
    fun submitSign(signatureSource: SignatureSource): Observable<Unit> {
        return userRepository.loadUser()
            .map { it.id }
            .flatMap { ownerId ->
                // prepare common values to create MultiSignModel further
                val sign = signatureSource.sign
                // The same base64 is uploaded for a default source and cached locally for both
                // sources.
                val base64 = signatureSource.base64
                // creation time in seconds
                val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                // define whether sign is temporary or not
                val temporary = when(signatureSource) {
                    is SignatureSource.DefaultSource -> false
                    is SignatureSource.LocalSource -> signatureSource.isTemp
                }

                // The default flag is decided before the upload because the api call takes
                // isDefault as an argument.
                checkSignPresence(ownerId, sign)
                    .flatMap { defaultSign ->
                        buildSignSource(signatureSource, defaultSign)
                            .flatMap { signId ->
                                signatureStore.saveSignFile(signId, base64)
                                    .map { filePath ->
                                        MultiSignModel(
                                            signId,
                                            ownerId,
                                            sign.toSql(),
                                            filePath,
                                            isDefault = defaultSign,
                                            isTemp = temporary,
                                            created = timestamp
                                        )
                                    }
                                    .flatMap { model -> signDao.saveSigns(listOf(model)) }
                            }
                    }
            }
    }

    /**
     * main function to load and deliver signs
     */
    fun fetchSigns(signLoadRequest: LoadRequest): Observable<List<MultiSignModel>> {
        return userRepository.loadUser()
            // load the signs of the current user according to the request
            .flatMap { user ->
                when (signLoadRequest) {
                    is LoadRequest.DefaultLoad -> fetchSignsWithFallback(user.id, signLoadRequest)
                    is LoadRequest.LocalLoad -> fetchSignsPageRaw(user.id, signLoadRequest.offset, signLoadRequest.sign, signLoadRequest.isPaged)
                    is LoadRequest.WebLoad -> {
                        // Clearing finishes before the api fetch starts, so the freshly saved page
                        // is not deleted by the clear.
                        val preparedFlow: Observable<Unit> = when (signLoadRequest.isClearAllBeforeLoad) {
                            true -> removeDocument(DocumentRemoval.RemoveAllLocal(signLoadRequest.sign))
                            false -> Observable.just(Unit)
                        }

                        // Runs only after the optional clear has completed.
                        preparedFlow.flatMap { fetchSignsFromApi(user.id, signLoadRequest) }
                    }
                }
            }
    }

    /**
     * method removes signs according to the given instruction
     */
    fun removeDocument(signRemoveInstruction: DocumentRemoval): Observable<Unit> {
        return userRepository.loadUser()
            .flatMap { user ->
                when (signRemoveInstruction) {
                    is DocumentRemoval.RemoveAllTemp -> cancelSignRemote(user.id, signRemoveInstruction.sign)
                    is DocumentRemoval.RemoveAllLocal -> deleteSignRemote(user.id, signRemoveInstruction.sign)
                    is DocumentRemoval.RemoveById -> renameSignLocal(user.id, signRemoveInstruction.signId)
                }
            }
    }

    fun saveSign(modelState: ModelSource): Observable<Unit> {
        return Observable.just(modelState.model)
            .flatMap { model ->
                when(modelState) {
                    is ModelSource.DefaultModelState -> {
                        // The cached image is read back and sent to the api first; the local save
                        // only happens once the upload completes.
                        base64ImageCache.getEncodedImage(model.filePath)
                            .flatMapObservable { encodedImage ->
                                apiService.createSignature(
                                    model.id,
                                    encodedImage,
                                    model.isDefault,
                                    model.sign
                                )
                            }
                            .flatMap { saveSignAndUpdate(model) }
                    }
                    is ModelSource.LocalModelState -> saveSignAndUpdate(model)
                }
            }
    }

    /**
     * method saves new sign in the local database
     * it replaces old one(if any) in the list by new one
     * prepares proper list with new entity and emmit to the stream
     */
    private fun saveSignAndUpdate(model: MultiSignModel): Observable<Unit> {
        // The non-paged local list is read, the entry with the same id is replaced, and the whole
        // list is written back; if no entry matches, the model is added to the list.
        return fetchSigns(LoadRequest.LocalLoad(model.sign, 0, false))
            .map { list ->
                list.toMutableList().apply {
                    if (none { s -> s.id == model.id }) add(model)
                    else RxListUtils.replaceFirstMatch(this, model) { s -> s.id == model.id }
                }
            }
            .flatMap { newList -> signDao.saveSigns(newList) }
    }

    /**
     * uploads the sign to the api or takes the id of the already saved one
     */
    private fun buildSignSource(signatureSource: SignatureSource, isDefault: Boolean): Observable<String> {
        // A default source is uploaded and the new id comes from the api response; a local source
        // keeps the id it already has.
        return when (signatureSource) {
            // upload base64 image and use the id of the created signature
            is SignatureSource.DefaultSource -> {
                apiService.uploadSignature(signatureSource.base64, isDefault, signatureSource.sign)
                    .map { response -> response.id }
            }
            is SignatureSource.LocalSource -> Observable.just(signatureSource.signId)
        }
    }

    /**
     * method checks whether there are no signs of this type in the database yet,
     * then the new sign is the default one
     */
    private fun checkSignPresence(ownerId: String, sign: Sign): Observable<Boolean> {
        // True only when no sign of this type exists yet for the owner, so the first sign of a
        // type becomes the default.
        return signDao.countSigns(ownerId, sign.toSql())
            .map { signCount -> signCount <= 0 }
    }

    /**
     * method loads the paged signs from the local database and falls back to the api
     * when there are none or a reload is needed
     */
    private fun fetchSignsWithFallback(ownerId: String, signLoadRequest: LoadRequest.DefaultLoad): Observable<List<MultiSignModel>> {
        // Always paged with 15 rows per page here, matching the api page size used by pagesCount.
        return fetchSignsPageRaw(ownerId, signLoadRequest.offset, signLoadRequest.sign, true)
            .doOnNext { list ->
                when {
                    // in case if phone has no internet connection then we will get back whatever list user got last time
                    // otherwise build the exception and pass to the catch further
                    ContextUtils.hasNetworkTransport(context) -> when {
                        // Thrown only while the device has a network transport; offline the local
                        // list, even an empty one, is passed on unchanged.
                        list.isEmpty() -> throw NoSignsFoundException()
                        // A size that is not a multiple of 15 means the last local page came back
                        // short, so when the request asks for it the api is queried to fill it up;
                        // an empty list never reaches this check because it throws above.
                        signLoadRequest.isReloadNotFullPage && !list.size.isPageBoundary() -> throw NeedToLoadSignsException()
                    }
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                when (throwable) {
                    is NeedToLoadSignsException, is NoSignsFoundException -> fetchSignsFromApi(ownerId, signLoadRequest)
                    else -> Observable.error(throwable)
                }
            }
    }

    /**
     * method simply fetches everything from the database by criteria for paged request.
     * if paged = true, then pagination will be employed when fetching from the database
     */
    private fun fetchSignsPageRaw(ownerId: String, offset: Int, sign: Sign, isPaged: Boolean): Observable<List<MultiSignModel>> {
        return when(isPaged) {
            // Page size 15 is the same size used by pagesCount and isPageBoundary.
            true -> signDao.fetchSignsPage(ownerId, sign.toSql(), offset, 15)
            false -> signDao.fetchPendingSigns(ownerId, sign.toSql())
        }
            .onErrorResumeNext { error: Throwable ->
                when (error) {
                    is EmptyResultSetException -> Observable.error(NoSignsFoundException())
                    else -> Observable.error(error)
                }
            }
    }

    /**
     * method fetches a page of signatures from api and saves them in the local database
     * and returned fresh and proper data after saving
     *
     * @param ownerId user id who owns the signatures
     */
    private fun fetchSignsFromApi(ownerId: String, signLoadRequest: LoadRequest): Observable<List<MultiSignModel>> {
        // The page number is derived from the offset; the request's sign type is stored on every
        // model, whatever the response holds.
        return apiService.getSignatureImage(signLoadRequest.offset.pagesCount(), signLoadRequest.sign)
            .flatMap { pagedSignsResponse: SignatureV2Response ->
                RxListUtils.mapAndZipSingles(pagedSignsResponse.data) { attachedSign: SignatureResponseV2 ->
                    signatureStore.saveSignFile(attachedSign.id, attachedSign.data)
                        .map { filePath ->
                            MultiSignModel(
                                attachedSign.id,
                                ownerId,
                                signLoadRequest.sign.toSql(),
                                filePath,
                                attachedSign.default,
                                false,
                                attachedSign.created
                            )
                        }
                }
            }
            .flatMap { list: List<MultiSignModel> -> signDao.saveSigns(list).map { list } }
    }

    /**
     * number of the api page for the given offset, a page holds 15 signs
     */
    private fun Int.pagesCount(): Int {
        // Offset as a count of signs already held, rounded up to pages of 15: offset 20 gives
        // ceil(20/15) = 2, and offset 30 gives 2 as well, then plus one, so 3.
        val pages = ceil(this.toDouble() / 15).toInt()
        // On an exact multiple of 15 every fetched page is full, so the next page is requested;
        // offset 0 gives page 1.
        return if (isPageBoundary()) pages + 1 else pages
    }

    /**
     * Zero counts as a boundary, so an empty count is treated like a full page.
     */
    private fun Int.isPageBoundary(): Boolean = this % 15 == 0

    /**
     * method deletes actual sign by it's id
     */
    private fun renameSignLocal(ownerId: String, signId: String): Observable<Unit> {
        // Steps run in order: the cached file is deleted, then the row is renamed, then the api
        // deletes the sign; a failure stops the later steps.
        return signDao.get(ownerId, signId)
            .flatMap { model -> signatureDao.deleteFile(model.filePath).map { model } }
            .flatMap { model -> signDao.renameSign(ownerId, model.id).map { model } }
            .flatMap { model -> apiService.deleteSignatureImage(signId, model.sign) }
            .map { }
            .onErrorResumeNext { error: Throwable ->
                when (error) {
                    is EmptyResultSetException -> Observable.error(NoSignsFoundException())
                    else -> Observable.error(error)
                }
            }
    }

    private fun deleteSignRemote(ownerId: String, sign: Sign): Observable<Unit> {
        // Deletes the cached files of all matching signs first, then updates the default sign for
        // the type; an empty list skips straight to that update.
        return signDao.fetchPendingSigns(ownerId, sign.toSql())
            .flatMap { models -> RxListUtils.mapAndZipSingles(models) { model -> signatureDao.deleteFile(model.filePath) } }
            .flatMap { signDao.setDefaultSign(ownerId, sign.toSql()) }
    }

    private fun cancelSignRemote(ownerId: String, sign: Sign): Observable<Unit> {
        // Cached files are deleted before the rows so that no row is removed while its file still
        // exists.
        return signDao.fetchSigns(ownerId, sign.toSql())
            .flatMap { models -> RxListUtils.mapAndZipSingles(models) { model -> signatureDao.deleteFile(model.filePath) } }
            .flatMap { signDao.deleteSign(ownerId, sign.toSql()) }
    }
}
