/*
 * Runs the account-editing screen. On creation it zips the user, avatar and contacts streams once
 * and posts each part to its own LiveData. Calls such as onPhotoSelected, onRemovePhotoClick and
 * markPhotoRemoved only update the private state. Later, onAvatarClick and saveAccountData read
 * that state, so these calls must come before them to take effect. saveAccountData zips five
 * Unit-valued streams and posts BackRoute only after all of them have emitted.
 */
package app.accountedit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.address.AddressData
import app.document.state.SelectionAction
import app.document.state.SignRepository
import app.files2.FileDataLoader
import app.network.api.MeltaDexApiService
import app.paywall2.Feature
import app.action.ActionType as PhotoSource
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.route2.BackRoute
import app.session2.UserRepository
import app.signing2.sendAll
import app.util2.BitmapUtils
import app.util2.RxListUtils
import com.meltadex.app.actions.SheetAction
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.body.contacts.UserAvatarBody
import com.meltadex.network.body.contacts.UserContactBody
import com.meltadex.network.responses.contacts.AvatarData
import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.user.User

class AccountDataViewModel(
        private val signRepository: SignRepository,
        private val meltaDexApiService: MeltaDexApiService,
        private val userStore: UserRepository,
) : BaseViewModel() {
    /**
     * Holds pending edits until save. It is replaced through copy and never mutated in place, and
     * it is read by onAvatarClick, removePhotoIfNeeded and saveAccountData.
     */
    private var state: ChangeAccountDataState = ChangeAccountDataState()

    val userLiveData: MutableLiveData<User> = MutableLiveData()
    val signsLiveData = MutableLiveData<List<SignData>>()
    val actionsLiveData = MutableLiveData<List<SheetAction2>>()
    val avatarUriLiveData = MutableLiveData<Uri>()
    val newPhotoUriLiveData = MutableLiveData<Uri>()
    val avatarUrlLiveData = MutableLiveData<String>()
    /**
     * The first value is the loaded contact record, which buildContactBody copies. The second is
     * the user's created value, attached by ContactsWithCreatedMapper.
     */
    val contactsLiveData = MutableLiveData<Pair<UserContacts, Long>>()

    init {
        observeAccount()
    }

    private fun observeAccount() {
        val user = loadUser()
        val avatar = loadAvatar()
        val contacts = loadContacts().toObservable()

        // The contacts source is a Single turned into an Observable, so it emits at most once and
        // the zip yields at most one triple. postValue lets the three updates come from a
        // background thread.
        bySubscribeCompose(io.reactivex.Observable.zip(user, avatar, contacts, UserAvatarContactsZipper), onNext = { (user, avatar, contacts) ->
            userLiveData.postValue(user)
            avatarUrlLiveData.postValue(avatar.url)
            contactsLiveData.postValue(contacts)
        })
    }


    private fun loadUser(): io.reactivex.Observable<User> = userStore.loadUserWithDefault()

    private fun loadAvatar(): io.reactivex.Observable<AvatarData> =
            meltaDexApiService.getUserAvatar().map(AvatarDataMapper)

    /**
     * Runs two calls in sequence: it fetches the contacts first, then loads the user and pairs the
     * contacts with its created value.
     */
    private fun loadContacts(): io.reactivex.Single<Pair<UserContacts, Long>> =
            meltaDexApiService.getUserContacts().map(ContactsDataProperty)
                    .flatMap { contacts ->
                        userStore.getUserOrDefault().map(ContactsWithCreatedMapper(contacts))
                    }

    /**
     * Maps one Sign to its file path wrapped in SignData. The fallback turns a missing sign into
     * SignData(null, sign), so that one absent sign does not fail the whole list.
     */
    private fun loadSignEntries(sign: Sign): io.reactivex.Observable<SignData> =
            signRepository.fetchSign(SelectionAction.DefaultSelection(sign))
                    .map(SignNameMapper)
                    .map(SignEntryMapper(sign))
                    .onErrorResumeNext(EmptySignsFallback(sign))


    fun loadSigns() {
        // Requests Signature, Initials and Stamp. The result list reaches signsLiveData through
        // SignsListSetter, which assigns value directly.
        val dataSource = RxListUtils.mapAndZipSingles(
                listOf(Sign.Signature, Sign.Initials, Sign.Stamp),
                ::loadSignEntries
        )

        bySubscribeCompose(dataSource, SignsListSetter(signsLiveData))
    }

    /**
     * Sends the already loaded contacts unchanged, through buildContactBody, and navigates back
     * once the call emits.
     */
    private fun requestPhotoChange() {
        bySubscribeCompose(meltaDexApiService.updateUserContact(buildContactBody()), onNext = { _ ->
            postMessage(BackRoute())
        })
    }

    /**
     * Emits exactly one Unit in both branches, so the five-way zip in saveAccountData is never
     * left waiting on this source.
     */
    private fun removePhotoIfNeeded(): io.reactivex.Observable<Unit> =
            if (state.isUserRemovePhoto)
                meltaDexApiService.isLoggedIn().map(IgnoreBooleanFlag)
            else
                io.reactivex.Observable.just(Unit)

    /**
     * A null uri yields an immediate Unit, so saving without a new photo still completes the zip.
     * Otherwise the file is loaded, decoded, Base64-encoded and sent as the avatar.
     */
    private fun uploadPhoto(uri: Uri?): io.reactivex.Observable<Unit> = if (uri != null) {
        FileDataLoader.loadFileData(uri, 5100000L)
                .map(DocumentPathMapper)
                .map(DecodeBitmapFromPath)
                .flatMap { bitmap -> meltaDexApiService.updateAvatar(UserAvatarBody(BitmapUtils.toBase64(bitmap))) }
                .map(IgnoreBooleanResult)
    } else {
        io.reactivex.Observable.just(Unit)
    }


    /**
     * Returns an Observable of Unit, one of the five sources zipped in saveAccountData.
     */
    private fun updateContacts(phone: String, address: AddressData?) = meltaDexApiService.updateUserContact(buildUserContactBody(phone, address))
            .map(IgnoreBooleanSuccess)

    /**
     * The Single becomes an Observable so it can join the Observable zip in saveAccountData.
     */
    private fun updateAccountInfo(firstName: String, lastName: String) = meltaDexApiService.updateUserInfo(firstName, lastName).toObservable()
            .map(IgnoreUpdateResponse)

    fun onAvatarClick() {
        // This flag is set only by markPhotoRemoved; without that call, a click just navigates
        // back.
        if (state.isUserChangeContact) {
            requestPhotoChange()
        } else {
            postMessage(BackRoute())
        }
    }

    fun refreshActions() {
        // With no remote avatar and no newly picked photo, the sheet offers camera or gallery.
        // Once either exists, it offers change or remove. onRemovePhotoClick clears neither
        // LiveData, so after it the change or remove choices still appear.
        val actions = if (avatarUrlLiveData.value == null && newPhotoUriLiveData.value == null) {
            getPhotoSourceActions()
        } else {
            getPhotoActions()
        }
        // Assigning value rather than using postValue requires the main thread.
        actionsLiveData.value = actions
    }

    fun showPhotoSourceActions() {
        actionsLiveData.value = getPhotoSourceActions()
    }

    fun onRemovePhotoClick() {
        // Clearing newPhotoUri makes uploadPhoto receive null at save time. For example, picking a
        // photo and then tapping remove uploads nothing.
        state = state.copy(isUserRemovePhoto = true, newPhotoUri = null)
    }

    fun onPhotoSelected(uri: Uri) {
        newPhotoUriLiveData.value = uri
        // Written twice: the LiveData feeds refreshActions and the UI, and the state copy is what
        // saveAccountData uploads.
        state = state.copy(newPhotoUri = uri)
    }

    fun loadPhotoFromUri(uri: Uri, context: Context) {
        // The resized uri goes only to avatarUriLiveData and is not stored in state, so
        // saveAccountData still uploads the uri given to onPhotoSelected.
        bySubscribeCompose(
                FileDataLoader.loadFileData(uri, 5100000L)
                        .map(BitmapFromDocumentMapper)
                        .map(ResizeImageToUriMapper(context, uri)), onNext = { modifiedUri ->
            avatarUriLiveData.value = modifiedUri
        })
    }

    fun markPhotoRemoved() {
        state = state.copy(isUserChangeContact = true)
    }

    private fun buildContactBody(): UserContactBody {
        // This is null until observeAccount has posted contacts, and then every field of the body
        // is null.
        val contact = contactsLiveData.value?.first
        return UserContactBody(
                street = contact?.street,
                apartment = contact?.apartment,
                phone = contact?.phone,
                zip = contact?.zip,
                city = contact?.city,
                state = contact?.state?.name,
                country = contact?.country
        )
    }

    private fun buildUserContactBody(phone: String, address: AddressData?): UserContactBody {
        return if (address == null)
            // With no address, every loaded contact field is kept and only phone is replaced.
            buildContactBody().copy(phone = phone)
        else
            UserContactBody(
                    street = address.street,
                    apartment = address.apartment,
                    phone = phone,
                    zip = address.zipCode,
                    city = address.city,
                    state = address.state,
                    country = address.country
            )
    }

    private fun getPhotoActions(): List<SheetAction2> = listOf(
            DefaultAction(SheetAction.CHANGE_PHOTO),
            AlertAction(SheetAction.REMOVE_PHOTO)
    )

    private fun getPhotoSourceActions(): List<SheetAction2> = listOf(
            DefaultAction(PhotoSource.CAMERA),
            DefaultAction(PhotoSource.LOAD_FROM_GALLERY)
    )

    fun saveAccountData(firstName: String, lastName: String, phone: String, address: AddressData?) {
        // The uri is read once, so a photo picked after this call is not part of this save.
        val uri = state.newPhotoUri

        // zip emits once every source has emitted. If any source errors, the combined stream fails
        // and BackRoute is never posted.
        val observable = io.reactivex.Observable.zip(
                sendAll(Feature.ACCOUNT_EDITING_INFO),
                updateAccountInfo(firstName, lastName),
                updateContacts(phone, address),
                removePhotoIfNeeded(),
                uploadPhoto(uri),
                AllCompletedZipper
        )

        bySubscribeCompose(
                observable, onNext = {
            postMessage(BackRoute())
        })
    }

    /**
     * Defaults mean no pending changes: both flags are false and no new photo is set.
     */
    data class ChangeAccountDataState(
            val isUserChangeContact: Boolean = false,
            val isUserRemovePhoto: Boolean = false,
            val newPhotoUri: Uri? = null
    )

}
