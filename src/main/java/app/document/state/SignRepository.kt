package app.document.state

import android.content.Context
import androidx.room.EmptyResultSetException
import app.cache.Base64ImageCache
import app.cache.SignatureDao
import app.cache.SignatureStore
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
import f90.s
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

internal class SignRepository(
    private val userRepository: UserRepository,
    private val signDao: MultiSignSingleApi,
    private val apiService: ApiService,
    private val signatureDao: SignatureDao,
    private val signatureStore: SignatureStore,
    private val documentCache: Base64ImageCache,
    private val context: Context
) {

    /**
     * fetches the sign from the local database either by its type or by its id
     */
    fun fetchSign(signSelectionAction: SelectionAction): s<MultiSignModel> {
        // An empty query result becomes NoSignsFoundException so callers can tell an absent sign
        // apart from other errors.
        return userRepository.loadUser()
            .M { user ->
                when (signSelectionAction) {
                    is SelectionAction.DefaultSelection -> signDao.fetchSign(user.id, signSelectionAction.sign.toSql())
                    is SelectionAction.ByIdSelection -> signDao.get(user.id, signSelectionAction.signId)
                }
            }
            .n0 { error ->
                when (error) {
                    is EmptyResultSetException -> s.H(NoSignsFoundException())
                    else -> s.H(error)
                }
            }
    }

    /**
     * uploads the sign to the api (or takes the already saved one) and saves it in the local database
     */
    fun submitSign(signatureSource: SignatureSource): s<Unit> {
        return userRepository.loadUser()
            .h0 { it.id }
            .M { ownerId ->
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
                    .M { defaultSign ->
                        buildSignSource(signatureSource, defaultSign)
                            .M { signId ->
                                signatureStore.cacheSignature(signId, base64)
                                    .h0 { filePath ->
                                        MultiSignModel(
                                            signId,
                                            ownerId,
                                            sign.toSql(),
                                            filePath,
                                            isDefault = defaultSign,
                                            isTmp = temporary,
                                            timestamp = timestamp
                                        )
                                    }
                                    .M { model -> signDao.saveSigns(listOf(model)) }
                            }
                    }
            }
    }

    /**
     * main function to load and deliver signs
     */
    fun fetchSigns(signLoadRequest: LoadRequest): s<List<MultiSignModel>> {
        return userRepository.loadUser()
            // load the signs of the current user according to the request
            .M { user ->
                when (signLoadRequest) {
                    is LoadRequest.DefaultLoad -> fetchSignsWithFallback(user.id, signLoadRequest)
                    is LoadRequest.LocalLoad -> fetchSignsPageRaw(user.id, signLoadRequest.offset, signLoadRequest.sign, signLoadRequest.isPaged)
                    is LoadRequest.WebLoad -> {
                        // Clearing finishes before the api fetch starts, so the freshly saved page
                        // is not deleted by the clear.
                        val preparedFlow: s<Unit> = when (signLoadRequest.isClearAllBeforeLoad) {
                            true -> removeDocument(DocumentRemoval.RemoveAllLocal(signLoadRequest.sign))
                            false -> s.f0(Unit)
                        }

                        // Runs only after the optional clear has completed.
                        preparedFlow.M { fetchSignsFromApi(user.id, signLoadRequest) }
                    }
                }
            }
    }

    /**
     * method removes signs according to the given instruction
     */
    fun removeDocument(signRemoveInstruction: DocumentRemoval): s<Unit> {
        return userRepository.loadUser()
            .M { user ->
                when (signRemoveInstruction) {
                    is DocumentRemoval.RemoveAllTemp -> cancelSignRemote(user.id, signRemoveInstruction.sign)
                    is DocumentRemoval.RemoveAllLocal -> deleteSignRemote(user.id, signRemoveInstruction.sign)
                    is DocumentRemoval.RemoveById -> renameSignLocal(user.id, signRemoveInstruction.signId)
                }
            }
    }

    fun saveSign(modelState: ModelSource): s<Unit> {
        return s.f0(modelState.model)
            .M { model ->
                when(modelState) {
                    is ModelSource.DefaultModelState -> {
                        // The cached image is read back and sent to the api first; the local save
                        // only happens once the upload completes.
                        documentCache.getEncodedImage(model.filePath)
                            .B { encodedImage ->
                                apiService.createSignature(
                                    model.id,
                                    encodedImage,
                                    model.isDefault,
                                    model.sign
                                )
                            }
                            .M { saveSignAndUpdate(model) }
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
    private fun saveSignAndUpdate(model: MultiSignModel): s<Unit> {
        // The non-paged local list is read, the entry with the same id is replaced, and the whole
        // list is written back; if no entry matches, the list is saved as read.
        return fetchSigns(LoadRequest.LocalLoad(model.sign, 0, false))
            .h0 { list ->
                list.toMutableList().apply { RxListUtils.replaceFirstMatch(this, model) { s -> s.id == model.id } }
            }
            .M { newList -> signDao.saveSigns(newList) }
    }

    /**
     * uploads the sign to the api or takes the id of the already saved one
     */
    private fun buildSignSource(signatureSource: SignatureSource, isDefault: Boolean): s<String> {
        // A default source is uploaded and the new id comes from the api response; a local source
        // keeps the id it already has.
        return when (signatureSource) {
            // upload base64 image and use the id of the created signature
            is SignatureSource.DefaultSource -> {
                apiService.uploadSignature(signatureSource.base64, isDefault, signatureSource.sign)
                    .h0 { response -> response.id }
            }
            is SignatureSource.LocalSource -> s.f0(signatureSource.signId)
        }
    }

    /**
     * method checks whether there are no signs of this type in the database yet,
     * then the new sign is the default one
     */
    private fun checkSignPresence(ownerId: String, sign: Sign): s<Boolean> {
        // True only when no sign of this type exists yet for the owner, so the first sign of a
        // type becomes the default.
        return signDao.countSigns(ownerId, sign.toSql())
            .h0 { signCount -> signCount <= 0 }
    }

    /**
     * method loads the paged signs from the local database and falls back to the api
     * when there are none or a reload is needed
     */
    private fun fetchSignsWithFallback(ownerId: String, signLoadRequest: LoadRequest.DefaultLoad): s<List<MultiSignModel>> {
        // Always paged with 15 rows per page here, matching the api page size used by pagesCount.
        return fetchSignsPageRaw(ownerId, signLoadRequest.offset, signLoadRequest.sign, true)
            .C { list ->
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
            .n0 { throwable ->
                when (throwable) {
                    is NeedToLoadSignsException, is NoSignsFoundException -> fetchSignsFromApi(ownerId, signLoadRequest)
                    else -> s.H(throwable)
                }
            }
    }

    /**
     * method simply fetches everything from the database by criteria for paged request.
     * if paged = true, then pagination will be employed when fetching from the database
     */
    private fun fetchSignsPageRaw(ownerId: String, offset: Int, sign: Sign, isPaged: Boolean): s<List<MultiSignModel>> {
        return when(isPaged) {
            // Page size 15 is the same size used by pagesCount and isPageBoundary.
            true -> signDao.fetchSignsPage(ownerId, sign.toSql(), offset, 15)
            false -> signDao.fetchPendingSigns(ownerId, sign.toSql())
        }
            .n0 { error ->
                when (error) {
                    is EmptyResultSetException -> s.H(NoSignsFoundException())
                    else -> s.H(error)
                }
            }
    }

    /**
     * method fetches a page of signatures from api and saves them in the local database
     * and returned fresh and proper data after saving
     *
     * @param ownerId user id who owns the signatures
     */
    private fun fetchSignsFromApi(ownerId: String, signLoadRequest: LoadRequest): s<List<MultiSignModel>> {
        // The page number is derived from the offset; the request's sign type is stored on every
        // model, whatever the response holds.
        return apiService.getSignatureImage(signLoadRequest.offset.pagesCount(), signLoadRequest.sign)
            .M { pagedSignsResponse: SignatureV2Response ->
                RxListUtils.mapAndZipSingles(pagedSignsResponse.data) { attachedSign: SignatureResponseV2 ->
                    signatureStore.cacheSignature(attachedSign.id, attachedSign.data)
                        .h0 { filePath ->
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
            .M { list: List<MultiSignModel> -> signDao.saveSigns(list).h0 { list } }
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
    private fun renameSignLocal(ownerId: String, signId: String): s<Unit> {
        // Steps run in order: the cached file is deleted, then the row is renamed, then the api
        // status is queried; a failure stops the later steps.
        return signDao.get(ownerId, signId)
            .M { model -> signatureDao.delete(model.filePath).h0 { model } }
            .M { model -> signDao.renameSign(ownerId, model.id).h0 { model } }
            .M { model -> apiService.getSignatureStatus(signId, model.sign) }
            .h0 { }
            .n0 { error ->
                when (error) {
                    is EmptyResultSetException -> s.H(NoSignsFoundException())
                    else -> s.H(error)
                }
            }
    }

    private fun deleteSignRemote(ownerId: String, sign: Sign): s<Unit> {
        // Deletes the cached files of all matching signs first, then updates the default sign for
        // the type; an empty list skips straight to that update.
        return signDao.fetchPendingSigns(ownerId, sign.toSql())
            .M { models -> RxListUtils.mapAndZipSingles(models) { model -> signatureDao.delete(model.filePath) } }
            .M { signDao.setDefaultSign(ownerId, sign.toSql()) }
    }

    private fun cancelSignRemote(ownerId: String, sign: Sign): s<Unit> {
        // Cached files are deleted before the rows so that no row is removed while its file still
        // exists.
        return signDao.fetchSigns(ownerId, sign.toSql())
            .M { models -> RxListUtils.mapAndZipSingles(models) { model -> signatureDao.delete(model.filePath) } }
            .M { signDao.deleteSign(ownerId, sign.toSql()) }
    }
}
