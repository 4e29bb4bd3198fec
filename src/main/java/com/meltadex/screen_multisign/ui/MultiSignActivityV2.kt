/*
 * Shows a scrollable list of saved signatures, initials or stamps for the one Sign kind given in
 * the intent, and lets the user pick, delete, set a default or add a new one. onCreate wires the
 * views, subscribes to the view model's LiveData and registers the "rmncj" sheet listener. Sheet
 * choices reach handleActionSelected, which starts other screens with request codes. Their results
 * come back through onActivityResult to the view model. A selected URI from the view model starts
 * ImageCropper, and the crop result returns under code 8784 to onImageCaptured.
 */
package com.meltadex.screen_multisign.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.dialog3.DialogButton
import app.media.ImageCapture
import app.multisign.preview.MultisignPreviewViewModel
import app.navigation.Text2
import app.picker.ActionDescriptor
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import com.meltadex.app.actions.SheetAction as CommonSheetAction
import com.meltadex.app.actions.SheetAction as SignSheetAction
import app.route.SignatureTypingRoute
import app.route.SignatureWizardV2Route
import app.route2.BackRoute
import app.route2.ImageFromGalleryRoute
import app.sign.SignDialogHost
import app.signature2.FontChoice
import app.theme.ColorRes
import app.tracing.PerfTraces
import app.util2.ContextUtils
import app.util2.setUpRecyclerView
import app.util2.observeLiveData
import app.ui.setDialogResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindToActivity
import com.meltadex.network.responses.document.Sign
import data.sign.MultiSignModel
import com.meltadex.screen_multisign.R
import com.meltadex.screen_multisign.databinding.ActivityMultiSignV2Binding
import image.crop.ImageCropper
import multisign.ui.list.SignListAdapter
import multisign.ui.list.SignScrollListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import signing.Destination

/**
 * Sign and Destination are read once from intent extras and stay fixed for the activity's
 * lifetime; the when expressions over sign cover Signature, Initials and Stamp.
 */
class MultiSignActivityV2 :
    BaseActivity(R.layout.activity_multi_sign_v2),
    ViewModelOwner<MultisignPreviewViewModel>,
    SignDialogHost {

    /**
     * Koin builds the view model with sign as its parameter, so the first read of viewModel also
     * forces the lazy sign extra to be read.
     */
    override val viewModel: MultisignPreviewViewModel by viewModel {
        parametersOf(sign)
    }

    /**
     * If the extra is absent, casting null to the non-null Sign throws on first access rather than
     * at launch.
     */
    private val sign: Sign by lazy {
        intent.getSerializableExtra("multi_sign_data_v2") as Sign
    }

    /**
     * Decides whether tapping an item returns it to the caller, and is passed to the view model on
     * select, delete and source choice.
     */
    private val destination: Destination by lazy {
        intent.getSerializableExtra("87guhksdf") as Destination
    }

    /**
     * Lazy, so the adapter is only built once sign can be read; it receives the settings and item
     * click handlers below.
     */
    private val signAdapter by lazy {
        SignListAdapter(sign, ::onSignSettingsClicked, ::onItemClicked)
    }

    private val binding by viewBinding(ActivityMultiSignV2Binding::bind)

    /**
     * One shared ImageCapture: launchCamera starts capture on it and onActivityResult later reads
     * its pendingUri.
     */
    private val imageCapture by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.get<ImageCapture>()
    }

    /**
     * The primary button only asks the view model to check page bounds. Scroll reports go to
     * onPageScrolled, and pull to refresh calls reloadSigns, while the loading LiveData drives the
     * spinner.
     */
    private fun setupViews() = with(binding) {
        val titleRes = when (sign) {
            Sign.Signature -> R.string.additional_data_title_signature
            Sign.Initials -> R.string.additional_data_title_initials
            Sign.Stamp -> R.string.additional_data_title_stamp
        }
        setTitle(getString(titleRes))

        actionFooter.apply {
            when (sign) {
                Sign.Signature -> setPrimaryBtnText(R.string.done_label)
                Sign.Initials -> setPrimaryBtnText(R.string.add_initial)
                Sign.Stamp -> setPrimaryBtnText(R.string.add_stamp)
            }
            setPrimaryBtnOnClickListener { onPrimaryClicked() }
        }
        list.setUpRecyclerView(signAdapter)
        list.addOnScrollListener(SignScrollListener {
            viewModel.onPageScrolled(it)
        })

        swipeRefresh.setColorSchemeColors(
            ContextUtils.getColor(baseContext, ColorRes.colorPrimary500)
        )
        swipeRefresh.setOnRefreshListener {
            viewModel.reloadSigns()
        }
    }

    private fun onPrimaryClicked() {
        viewModel.checkPageBounds()
    }

    /**
     * runIfOffline chooses between the two lambdas: the add sheet is passed as the task and the
     * disconnected snackbar as the fallback.
     */
    private fun onAddSignRequested() {
        ContextUtils.runIfOffline(
            context = this,
            task = { showAddSignSheet() },
            fallback = { showSnackbar(Text2.StringRes(R.string.msg_network_disconnected)) }
        )
    }

    /**
     * While refreshing, a tap only shows a message. Otherwise, for EDITOR only, the item id is put
     * on the activity's own incoming intent, which is returned as RESULT_OK data; other
     * destinations ignore the tap.
     */
    private fun onItemClicked(item: MultiSignModel) = with(binding) {
        if (swipeRefresh.isRefreshing) {
            showMessage(Text2.StringRes(R.string.data_loading_error_message_label))
        } else {
            if (destination == Destination.EDITOR) {
                intent.putExtra("multi_sign_item_id_key_v2", item.id)
                routeTo(BackRoute(RESULT_OK, intent))
            }
        }
    }

    private fun onSignSettingsClicked(item: MultiSignModel) {
        // A default item skips the sheet and goes straight to delete confirmation, so set default
        // is never offered for it.
        if (item.isDefault) {
            confirmDelete(item)
        } else {
            val actions = when (sign) {
                Sign.Signature -> {
                    listOf(
                        DefaultAction(SignSheetAction.SET_SIGNATURE_DEFAULT),
                        AlertAction(CommonSheetAction.DELETE)
                    )
                }
                Sign.Initials -> {
                    listOf(
                        DefaultAction(SignSheetAction.SET_INITIALS_DEFAULT),
                        AlertAction(CommonSheetAction.DELETE)
                    )
                }
                Sign.Stamp -> {
                    listOf(
                        DefaultAction(SignSheetAction.SET_STAMP_DEFAULT),
                        AlertAction(CommonSheetAction.DELETE)
                    )
                }
            }

            // The key both titles the sheet and names its result listener. That listener is
            // registered anew on each settings click and captures this item. A null action is
            // ignored, and any action not listed throws.
            showActionSheet("zxcvmn", actions)
            setDialogResultListener(requestKey = "zxcvmn") {
                val action = it?.action
                when (action) {
                    null -> Unit

                    SignSheetAction.SET_SIGNATURE_DEFAULT,
                    SignSheetAction.SET_INITIALS_DEFAULT,
                    SignSheetAction.SET_STAMP_DEFAULT -> {
                        // All three set-default actions share one call, so the chosen action
                        // itself is not passed on.
                        viewModel.selectSign(item, destination)
                    }

                    CommonSheetAction.DELETE -> confirmDelete(item)

                    else -> {
                        error("Unhandled action with sign item")
                    }
                }
            }
        }
    }

    /**
     * The key is passed as the sheet's title argument, while the shown label is one fixed string
     * for every sheet.
     */
    private fun showActionSheet(key: String, items: List<SheetAction2>) {
        ItemPickerSheet.create(
            title = key,
            label = Text2.StringRes(R.string.upload_sheet_title),
            items = items
        ).show(fm, "MultiSignActionSheet")
    }

    /**
     * Signature and Initials offer drawn, typed, gallery and camera; Stamp offers gallery only.
     * The choice comes back through the "rmncj" listener from onCreate.
     */
    private fun showAddSignSheet() {
        val actions = when (sign) {
            Sign.Signature -> {
                listOf(
                    DefaultAction(SignSheetAction.ADD_NEW_DRAWN_SIGNATURE),
                    DefaultAction(SignSheetAction.ADD_NEW_TYPED_SIGNATURE),
                    DefaultAction(CommonSheetAction.LOAD_FROM_GALLERY),
                    DefaultAction(CommonSheetAction.CAMERA)
                )
            }

            Sign.Initials -> {
                listOf(
                    DefaultAction(SignSheetAction.ADD_NEW_DRAWN_INITIALS),
                    DefaultAction(SignSheetAction.ADD_NEW_TYPED_INITIALS),
                    DefaultAction(CommonSheetAction.LOAD_FROM_GALLERY),
                    DefaultAction(CommonSheetAction.CAMERA)
                )
            }

            Sign.Stamp -> {
                listOf(DefaultAction(CommonSheetAction.LOAD_FROM_GALLERY))
            }
        }
        showActionSheet("rmncj", actions)
    }

    /**
     * Only the positive button deletes; any other button result is ignored.
     */
    private fun confirmDelete(item: MultiSignModel) {
        observeLiveData(showDeleteSignDialog(sign)) {
            when (it) {
                DialogButton.POSITIVE -> viewModel.deleteSign(item, destination)
                else -> Unit
            }
        }
    }

    /**
     * Only called from the upload actions in handleActionSelected. Stamp throws here. It reuses
     * "rmncj", so its choice loops back into handleActionSelected.
     */
    private fun showUploadSheet() {
        val actions = when (sign) {
            Sign.Signature -> {
                listOf(
                    DefaultAction(CommonSheetAction.LOAD_FROM_GALLERY),
                    DefaultAction(CommonSheetAction.CAMERA)
                )
            }

            Sign.Initials -> {
                listOf(
                    DefaultAction(CommonSheetAction.LOAD_FROM_GALLERY),
                    DefaultAction(CommonSheetAction.CAMERA)
                )
            }

            Sign.Stamp -> error("Unhandled sign mode for upload bottom sheet")
        }
        showActionSheet("rmncj", actions)
    }

    /**
     * Each URI the view model emits runs a camera permission check, and capture is the block
     * passed to it; request 5311 later reads pendingUri.
     */
    private fun launchCamera() {
        observeLiveData(viewModel.observeUri()) { fileUri ->
            checkPermissionWithDefaults(
                android.Manifest.permission.CAMERA
            ) {
                // 5311: camera capture result, see onActivityResult
                imageCapture.startCapture(
                    uri = fileUri,
                    activity = this,
                    requestCode = 5311
                )
            }
        }
    }

    /**
     * Every branch except camera and upload starts a screen with a request code that
     * onActivityResult sorts on. Drawn signature and drawn initials share route and code 5300;
     * typed ones share 5310 and differ only in FontChoice. After any handled branch the view model
     * learns the source; the error branch throws first.
     */
    private fun handleActionSelected(action: ActionDescriptor) {
        when (action) {
            CommonSheetAction.LOAD_FROM_GALLERY -> {
                // stamps are picked with their own request code
                val requestCode = if (sign == Sign.Stamp) {
                    7960
                } else {
                    5312
                }

                routeTo(ImageFromGalleryRoute(requestCode))
            }

            SignSheetAction.ADD_NEW_TYPED_SIGNATURE -> {
                val route = SignatureTypingRoute(
                    5310,
                    FontChoice.Default
                )
                routeTo(route)
            }

            SignSheetAction.ADD_NEW_TYPED_INITIALS -> {
                val route = SignatureTypingRoute(
                    5310,
                    FontChoice.Custom
                )
                routeTo(route)
            }
            SignSheetAction.ADD_NEW_DRAWN_SIGNATURE -> {
                routeTo(
                    SignatureWizardV2Route(5300)
                )
            }

            SignSheetAction.ADD_NEW_DRAWN_INITIALS -> {
                routeTo(
                    SignatureWizardV2Route(5300)
                )
            }

            CommonSheetAction.CAMERA -> launchCamera()

            SignSheetAction.UPLOAD_INITIALS,
            SignSheetAction.UPLOAD_SIGNATURE -> {
                showUploadSheet()
            }

            else -> error("Unhandled action for add sign")
        }
        // Called even for camera and upload, which only open further UI rather than producing a
        // result.
        viewModel.onSignatureSourceChosen(action, sign, destination)
    }

    /**
     * bindToActivity runs first with the activity as both arguments. After that, scrollPosition
     * opens the sign dialog at that position and finishEvent opens the add flow. For selectedUri,
     * only a non-null take() result starts a crop, and currentPage sets the adapter's page size.
     */
    private fun observeViewModel() = with(viewModel) {
        bindToActivity(this@MultiSignActivityV2, this@MultiSignActivityV2)
        observeLiveData(pages, signAdapter::submitList)
        observeLiveData(loading) { binding.swipeRefresh.isRefreshing = it }
        observeLiveData(scrollPosition) { showSignDialog(sign, it) }
        observeLiveData(finishEvent) { onAddSignRequested() }
        observeLiveData(selectedUri) { uri ->
            uri.take()?.let { ImageCropper.startCropForResult(this@MultiSignActivityV2, it) }
        }
        observeLiveData(currentPage) { signAdapter.setPageSize(it) }
    }

    /**
     * Inside RESULT_OK, 5312 reads the gallery URI from data and 5311 the URI kept by
     * imageCapture. Codes 5300, 5310 and 7960 go to the view model with the activity. Non-OK
     * results are dropped, except the crop code below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                5312 -> data?.data?.let(viewModel::onUriSelected)
                5311 -> {
                    imageCapture.pendingUri?.let(viewModel::onUriSelected)
                }
                // Empty so an OK crop result skips the else branch and is passed on only once,
                // below.
                8784 -> { /* crop result is handled below */ }
                else -> viewModel.onActivityResult(requestCode, data, this@MultiSignActivityV2)
            }
        }

        // crop result is passed on whatever the result code
        if (requestCode == 8784) {
            // data may be null here when the crop screen returns no intent.
            viewModel.onImageCaptured(data, this)
        }
    }

    /**
     * The sign-loading trace starts only for signatures and initials, tied to the lifecycle. The
     * "rmncj" listener is registered once here, unlike "zxcvmn", which is registered on every
     * settings click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sign != Sign.Stamp) {
            PerfTraces.signLoading.startWithLifecycle(this)
        }

        setupViews()
        observeViewModel()
        setDialogResultListener(requestKey = "rmncj") {
            it?.action?.let { action ->
                handleActionSelected(action)
            }
        }
    }
}
