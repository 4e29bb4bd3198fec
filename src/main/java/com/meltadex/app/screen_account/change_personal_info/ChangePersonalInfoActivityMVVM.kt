/*
 * Screen for editing the user's name, phone, address and avatar photo, and for opening the
 * signature, initials and stamp editors. The view model's LiveData streams are observed and drawn
 * into the binding's views. User taps either call the view model or route to other screens, and
 * those screens' results come back through onActivityResult and the sheet result listener. The one
 * piece of local state is pendingAddress, which reopening the address editor and saving both read.
 * The photo path runs from a tap on the photo, to the action sheet, to camera or gallery, to
 * loadPhotoFromUri, to the crop screen, and finally to onPhotoSelected.
 */
package com.meltadex.app.screen_account.change_personal_info

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import app.accountedit.AccountDataViewModel
import app.accountedit.SignData
import app.address.AddressData
import app.camera.CameraIntentFactory
import app.media.DateFormatter
import app.media.ImageCapture
import app.media.NonEmptyJoiner
import app.navigation.Text2
import app.navigation.route.ChangePersonalAddressRoute
import app.action.ActionType as PhotoAction
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.route.MultiSignRoute
import app.route2.ImageFromGalleryRoute
import app.ui.setDialogResultListener
import androidx.core.content.ContextCompat.getDrawable as getDrawableCompat
import com.bumptech.glide.request.RequestOptions
import app.util2.getTextString
import app.util2.hide
import app.util2.loadImageWithOptions
import app.util2.observeLiveData
import app.util2.observeText
import app.util2.setFontByCondition
import app.util2.setTextByFlag
import app.util2.show
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cielyang.android.clearableedittext.ClearableEditText
import com.meltadex.android.R
import app.ui.binding.PersonalInfoBinding as ActivityChangePersonalInfoBinding
import com.meltadex.app.actions.SheetAction
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.user.User
import image.crop.ImageCropper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import signing.Destination

/**
 * Activity that hosts AccountDataViewModel; the layout is passed to BaseActivity, and the views
 * are then bound from it.
 */
class ChangePersonalInfoActivityMVVM :
    BaseActivity(R.layout.activity_change_personal_info),
    ViewModelHost<AccountDataViewModel> {
    /**
     * Stays null until the address editor returns a result. Once set, buildAddress uses it in
     * place of the loaded contacts, and saving passes it as the address; otherwise saving passes
     * null.
     */
    private var pendingAddress: AddressData? = null

    override val viewModel: AccountDataViewModel by viewModel()

    private val viewBinding: ActivityChangePersonalInfoBinding by viewBinding(ActivityChangePersonalInfoBinding::bind)

    private val photoSource: ImageCapture by inject()

    /**
     * Lazy, so the binding is first read on use, after the layout exists, and not while the
     * activity is being constructed.
     */
    private val firstNameField: ClearableEditText by lazy { viewBinding.nameAndPhoto.etFirstName }
    private val lastNameField: ClearableEditText by lazy { viewBinding.nameAndPhoto.etLastName }

    /**
     * Each observer sends one LiveData stream to one render method. contactsLiveData emits a pair
     * that is split into the contacts and the account creation timestamp.
     */
    private fun bindViewModel() = with(viewModel) {
        bindLifecycle(this@ChangePersonalInfoActivityMVVM, this@ChangePersonalInfoActivityMVVM)

        observeLiveData(userLiveData) { user: User -> showUser(user) }
        observeLiveData(signsLiveData, this@ChangePersonalInfoActivityMVVM::updateSignature)
        observeLiveData(actionsLiveData, this@ChangePersonalInfoActivityMVVM::showEditPhotoBottomSheet)
        observeLiveData(avatarUriLiveData, this@ChangePersonalInfoActivityMVVM::openImageCrop)
        observeLiveData(newPhotoUriLiveData, this@ChangePersonalInfoActivityMVVM::updateUserAvatar)
        observeLiveData(avatarUrlLiveData, this@ChangePersonalInfoActivityMVVM::initUserAvatar)
        observeLiveData(contactsLiveData) { (contacts, createdAt) -> fillContacts(contacts, createdAt) }
    }

    private fun setupViews() {
        setupSignatureClicks()
        setupTextWatchers()

        viewBinding.saveChangesFooter.apply {
            setPrimaryBtnText(R.string.account_save_changes)
            setPrimaryBtnOnClickListener {
                // Reads the field text at click time rather than from the view model, so edits the
                // user has not saved elsewhere are sent; the phone goes through phoneDigits.
                viewModel.saveAccountData(
                    firstName = firstNameField.text.toString(),
                    lastName = lastNameField.text.toString(),
                    phone = phoneDigits,
                    address = pendingAddress
                )
            }
        }
    }

    private fun setupTextWatchers() {
        // When the field is empty the hint font (medium) is used; once it has text, the regular
        // font is used. The two fields below follow the same rule.
        firstNameField.observeText { text ->
            firstNameField.setTextByFlag(
                flag = text.isEmpty(),
                normalResId = R.font.roboto_regular,
                hintResId = R.font.roboto_medium
            )
        }

        lastNameField.observeText { text ->
            lastNameField.setTextByFlag(
                flag = text.isEmpty(),
                normalResId = R.font.roboto_regular,
                hintResId = R.font.roboto_medium
            )
        }

        viewBinding.contactInfo.phoneField.observeText {
            viewBinding.contactInfo.phoneField.setTextByFlag(
                flag = it.isEmpty(),
                normalResId = R.font.roboto_regular,
                hintResId = R.font.roboto_medium
            )
        }

        // Unlike the fields above, which test the whole text, this one tests count, the number of
        // characters the latest edit inserted; setText with a non-empty string gives a count equal
        // to its length.
        viewBinding.contactInfo.addressView.addTextChangedListener(
            onTextChanged = { _, _, _, count ->
                viewBinding.contactInfo.addressView.setFontByCondition(
                    condition = count == 0,
                    falseFont = R.font.roboto_regular,
                    trueFont = R.font.roboto_medium
                )
            }
        )

        // The address is not typed here; a tap opens the editor, prefilled by buildAddress.
        viewBinding.contactInfo.addressView.setOnClickListener {
            openAddressEditor()
        }

        viewBinding.nameAndPhoto.ivPersonalPhoto.setOnClickListener {
            // The view model is asked for the photo actions, and the sheet appears when
            // actionsLiveData emits them.
            viewModel.refreshActions()
        }
    }

    /**
     * Every preview opens the same route with REQUEST_SIGN and the ACCOUNT destination. Updated
     * images appear because onResume calls loadSigns.
     */
    private fun setupSignatureClicks() {
        viewBinding.signaturePreview.setOnClickListener {
            openSignatureDialog(Sign.Signature)
        }
        viewBinding.initialsPreview.setOnClickListener { openSignatureDialog(Sign.Initials) }
        viewBinding.stampPreview.setOnClickListener { openSignatureDialog(Sign.Stamp) }
    }

    /**
     * SHEET_RC keys the sheet, and the listener registered in onCreate uses the same key to hand
     * the chosen item to handlePhotoAction.
     */
    private fun showEditPhotoBottomSheet(photoActions: List<SheetAction2>) {
        ItemPickerSheet
            .create(
                title = SHEET_RC,
                label = Text2.StringRes(R.string.change_personal_info_edit_photo_bottom_sheet_title),
                items = photoActions
            )
            .show(supportFragmentManager, PHOTO_ACTION_SHEET_TAG)
    }

    private fun handlePhotoAction(action: SheetAction2) {
        // Covers two action enums in one when; as a statement, any other value does nothing.
        when (action.action) {
            SheetAction.REMOVE_PHOTO -> removePhoto()
            SheetAction.CHANGE_PHOTO -> viewModel.showPhotoSourceActions()
            PhotoAction.CAMERA -> requestCameraPermission()
            PhotoAction.LOAD_FROM_GALLERY -> openGallery()
        }
    }

    /**
     * Tells the view model first, then resets the image to the upload drawable and shows the
     * overlay right away instead of waiting for a LiveData update.
     */
    private fun removePhoto() = with(viewBinding) {
        viewModel.onRemovePhotoClick()
        nameAndPhoto.ivPersonalPhoto.setImageDrawable(
            getDrawableCompat(this@ChangePersonalInfoActivityMVVM, R.drawable.ic_action_sign_upload_v2)
        )
        nameAndPhoto.ivAvatarForeground.show()
    }

    private fun requestCameraPermission() {
        // The lambda runs the capture with a fresh output URI. onActivityResult later reads
        // photoSource.pendingUri rather than the returned intent.
        checkPermission(
            Manifest.permission.CAMERA,
            {
                photoSource.startCapture(
                    uri = CameraIntentFactory.createOutputUri(this@ChangePersonalInfoActivityMVVM),
                    activity = this@ChangePersonalInfoActivityMVVM,
                    requestCode = REQUEST_CODE_CAMERA
                )
            }
        )
    }

    private fun openGallery() {
        routeTo(route = ImageFromGalleryRoute(rc = REQUEST_CODE_GALLERY))
    }

    private fun openAddressEditor() = routeTo(route = ChangePersonalAddressRoute(address = buildAddress()))

    /**
     * pendingAddress wins when present. If contacts have not loaded yet, every field of the built
     * address is null.
     */
    private fun buildAddress(): AddressData {
        val contacts = viewModel.contactsLiveData.value?.first

        return pendingAddress ?: AddressData(
            country = contacts?.country,
            street = contacts?.street,
            apartment = contacts?.apartment,
            city = contacts?.city,
            state = contacts?.state?.name,
            zipCode = contacts?.zip
        )
    }

    private fun openImageCrop(uri: Uri) {
        // Fixed 2:3 aspect.
        ImageCropper.startCropForResult(this, uri, is2x3Aspect = true)
    }

    private fun openSignatureDialog(sign: Sign) {
        routeTo(route = MultiSignRoute(REQUEST_SIGN, sign, Destination.ACCOUNT))
    }

    /**
     * Views and listeners are set up before observers attach, so values already held by the
     * LiveData land in configured views. The sheet listener ignores a null result.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.account_personal_info_title)
        setupViews()
        bindViewModel()
        addBackPressCallback {
            viewModel.onAvatarClick()
        }
        setDialogResultListener(SHEET_RC) {
            it?.let { action -> handlePhotoAction(action) }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so signatures changed in the sign editor show when the user
        // returns.
        viewModel.loadSigns()
    }

    private fun initUserAvatar(url: String?) {
        // A null URL leaves the current image and the overlay as they are.
        url?.let {
            viewBinding.nameAndPhoto.ivPersonalPhoto.loadImageWithOptions(
                url = url,
                glide = get<RequestManager>(),
                options = RequestOptions.circleCropTransform()
            )
            viewBinding.nameAndPhoto.ivAvatarForeground.hide()
        }
    }

    private fun showAddress(address: AddressData) {
        // The address parts are joined in this fixed order with ", ".
        viewBinding.contactInfo.addressView.setText(
            NonEmptyJoiner.join(
                address.country,
                address.street,
                address.apartment,
                address.city,
                address.state,
                address.zipCode,
                delimiter = ", "
            )
        )
    }

    private fun fillContacts(
        contacts: UserContacts,
        createdAt: Long
    ) {
        // The creation timestamp is formatted by DateFormatter and inserted into the string
        // resource. The address mapping below matches buildAddress, with the state taken by name.
        viewBinding.accountCreatedDate.text = getString(
            R.string.personal_info_created_date,
            DateFormatter.formatLongDate(createdAt)
        )
        viewBinding.contactInfo.phoneField.setText(contacts.phone)
        showAddress(
            AddressData(
                country = contacts.country,
                street = contacts.street,
                apartment = contacts.apartment,
                city = contacts.city,
                state = contacts.state?.name,
                zipCode = contacts.zip
            )
        )
    }

    /**
     * Updates the signature previews with the provided list of signs.
     *
     * @param signs List of [SignData] objects containing the signatures to display.
     */
    private fun updateSignature(signs: List<SignData>) {
        // A kind missing from the list leaves its preview unchanged; if a kind appears twice, the
        // later entry wins.
        for (sign in signs) {
            when (sign.sign) {
                Sign.Initials -> viewBinding.initialsPreview.setImage(sign.filepath)
                Sign.Signature -> viewBinding.signaturePreview.setImage(sign.filepath)
                Sign.Stamp -> viewBinding.stampPreview.setImage(sign.filepath)
            }
        }
    }

    private fun showUser(user: User) = with(viewBinding) {
        contactInfo.emailView.setText(user.primaryEmail)
        firstNameField.setText(user.firstName)
        lastNameField.setText(user.lastName)
    }

    private fun handleAddressResult(data: Intent?) {
        // The returned address is shown at once and kept in pendingAddress; it reaches the view
        // model only when Save is pressed.
        data?.getParcelableExtra<AddressData>("fvjlsfnvfds")?.let { address ->
            showAddress(address)
            pendingAddress = address
            viewModel.markPhotoRemoved()
        }
    }

    private fun handleCameraResult(data: Intent?) {
        // Handles the crop screen's output. A missing intent or missing crop output both end in
        // the generic error message.
        data?.let { ImageCropper.getOutput(it) }?.let { uri -> viewModel.onPhotoSelected(uri) } ?: run {
            showMessage(Text2.StringRes(R.string.something_went_wrong))
        }
    }

    private fun updateUserAvatar(uri: Uri) {
        with(viewBinding) {
            // Same circle crop as initUserAvatar, but this loads a local URI; the overlay is then
            // hidden.
            Glide.with(this@ChangePersonalInfoActivityMVVM)
                .load(uri)
                .apply(RequestOptions.circleCropTransform())
                .into(nameAndPhoto.ivPersonalPhoto)
            nameAndPhoto.ivAvatarForeground.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled, so cancelled screens change nothing. Gallery reads the
        // intent's data URI, while camera uses the URI kept by photoSource.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_ADDRESS_FORM -> handleAddressResult(data)
                REQUEST_CODE_GALLERY -> data?.data?.let { uri -> viewModel.loadPhotoFromUri(uri, this) }
                REQUEST_CODE_CAMERA -> photoSource.pendingUri?.let { uri -> viewModel.loadPhotoFromUri(uri, this) }
                REQUEST_CODE_CROP -> handleCameraResult(data)
            }
        }
    }

    /**
     * Removes every '+' and keeps all other characters, so "+1 555-0100" becomes "1 555-0100".
     */
    private val phoneDigits get() = viewBinding.contactInfo.phoneField.getTextString().replace("+", "")

    /**
     * start launches the screen with REQUEST_CODE_CHANGE_PERSONAL_INFO, so the calling fragment
     * receives the result in its own onActivityResult.
     */
    companion object Launcher {
        private const val PHOTO_ACTION_SHEET_TAG = "PhotoActions"
        // The sheet and its result listener must share this key, or the chosen action is never
        // delivered.
        private const val SHEET_RC = "8xcsdf"

        private const val REQUEST_CODE_GALLERY = 904
        private const val REQUEST_CODE_CAMERA = 905
        private const val REQUEST_CODE_CROP = 8784
        private const val REQUEST_SIGN = 901
        private const val REQUEST_CODE_ADDRESS_FORM = 7569
        private const val REQUEST_CODE_CHANGE_PERSONAL_INFO = 1142

        fun start(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.context, ChangePersonalInfoActivityMVVM::class.java),
                REQUEST_CODE_CHANGE_PERSONAL_INFO
            )
        }
    }
}
