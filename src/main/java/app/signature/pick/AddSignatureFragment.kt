/*
 * Runs the add-signature flow from a blank, clickable view, passing work between fragment results,
 * activity results and a Koin-scoped AttachmentViewModel. onCreate reads the sign, filling modes
 * and optional document id from its arguments, starts the view model, and observes three LiveData
 * streams: items opens the first picker sheet, resultUri starts the cropper, and previewUri
 * finishes the flow. Sheet choices open a second upload-method sheet, call the view model, open
 * the gallery, or route to a drawing or typing screen. Cancellations and API errors end in
 * onImageSelected(null), which returns a nullable uri to the parent.
 */
package app.signature.pick

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.meltadex.android.R
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.SignFillingMode
import app.documents5.SheetActionProvider
import app.errors2.ApiError
import app.errors2.ErrorWrapper
import app.navigation.Text2
import app.route.SignatureWizardV2Route
import app.route.SignatureTypingRoute
import app.route2.Route
import app.signature2.FontChoice
import app.signature2.SignatureTyping
import com.meltadex.app.actions.SheetAction as SignatureAction
import app.action.ActionType as PickAction
import app.folders3.DocumentId
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.picker.ActionDescriptor
import app.ui.setFragmentResultListener
import app.util2.observeLiveData
import app.util2.runDelayed
import app.util2.subscribeSingle
import image.crop.ImageCropper
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.qualifier.named
import my.SignatureWizardLauncher

/**
 * Invisible fragment that lets the user pick a signature source and returns the resulting image uri.
 * */
class AddSignatureFragment : CameraPickerFragment<AttachmentViewModel>() {
    /**
     * The scope is fetched on first access. getOrCreateScope with a fixed id gives back the same
     * editor scope each time. The inner viewModels delegate keeps the instance in this fragment's
     * ViewModel store, and the factory builds it from that scope.
     */
    override val viewModel: AttachmentViewModel by lazy {
        // the view model is resolved from the shared editor scope
        val scope = getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2"))
        val scopedViewModel: AttachmentViewModel by viewModels {
            KoinViewModelFactory(AttachmentViewModel::class, scope, null, null)
        }
        scopedViewModel
    }

    private val service: SheetActionProvider by inject()

    /**
     * Drawn signature and drawn initials both use request code 1000. Typed ones both use 1001 and
     * differ only by FontChoice, so onActivityResult reads the bitmap by code alone. Any other
     * action throws.
     */
    private fun buildAddSignatureRequest(action: ActionDescriptor): Route {
        return when (action) {
            SignatureAction.ADD_NEW_DRAWN_SIGNATURE, SignatureAction.ADD_NEW_DRAWN_INITIALS ->
                SignatureWizardV2Route(1000)

            SignatureAction.ADD_NEW_TYPED_SIGNATURE ->
                SignatureTypingRoute(1001, FontChoice.Default)

            SignatureAction.ADD_NEW_TYPED_INITIALS ->
                SignatureTypingRoute(1001, FontChoice.Custom)

            else -> throw IllegalArgumentException("Unhandled action while choose add signature source")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARG_SIGN may be absent and is cast to a nullable type. A missing ARG_MODES list makes
        // requireNotNull throw IllegalArgumentException.
        val sign = requireArguments().getSerializable(ARG_SIGN) as Sign?
        val modes = requireNotNull(requireArguments().getParcelableArrayList<SignFillingMode>(ARG_MODES))
        val id: DocumentId? = requireArguments().getParcelable(ARG_DOCUMENT_ID)
        viewModel.createDocument(sign, modes, createPremade = false, id?.value)
        observeLiveData(viewModel.items, ::showImportActions)
        // The cropper starts only when take() yields a uri.
        observeLiveData(viewModel.resultUri) { it.take()?.let(::launchCropper) }
        observeLiveData(viewModel.previewUri, ::onImageSelected)
    }

    private fun showImportActions(actions: List<SheetAction2>) {
        val title = Text2.Resource(R.string.select_actions)
        val sheet = ItemPickerSheet.create("3gyjdfhsb", title, actions)
        sheet.show(childFragmentManager, "ImportActions")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null result from the first sheet counts as a cancellation. Choices not matched here
        // fall through to buildAddSignatureRequest, so an unknown action throws there.
        setFragmentResultListener("3gyjdfhsb") { it ->
            when (it) {
                null -> onImageSelected(null)
                else -> when (it.action) {
                    SignatureAction.UPLOAD_INITIALS, SignatureAction.UPLOAD_SIGNATURE -> showUploadActions()
                    PickAction.CAMERA -> viewModel.loadSignatureStatus()
                    PickAction.LOAD_FROM_GALLERY -> openGallery()
                    else -> {
                        routeTo(buildAddSignatureRequest(it.action))
                    }
                }
            }
        }
        // Any result from the upload-method sheet other than camera or gallery, including null,
        // ends the flow with no uri.
        setFragmentResultListener("j51dfdsf") { it ->
            when (it?.action) {
                PickAction.CAMERA -> viewModel.loadSignatureStatus()
                PickAction.LOAD_FROM_GALLERY -> openGallery()
                else -> onImageSelected(null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is clickable and focusable, so touches on this empty view are consumed here and
        // do not reach views beneath it.
        return View(requireContext()).apply {
            isFocusable = true
            isClickable = true
        }
    }

    private fun showUploadActions() {
        // The upload-method sheet is shown only from the success callback of the asynchronous
        // action list.
        service.uploadActionsSingle().subscribeSingle({ list: List<SheetAction2> ->
            val title = Text2.Resource(R.string.select_method)
            val sheet = ItemPickerSheet.create("j51dfdsf", title, list)
            sheet.show(childFragmentManager, "UploadActions")
        })
    }

    override fun handleException(error: ErrorWrapper) {
        when (error) {
            is ApiError -> {
                // A null API message becomes an empty snackbar text. The flow then closes with no
                // uri.
                showSnackbar(Text2.Literal(error.message.orEmpty()))
                onImageSelected(null)
            }
            else -> {
                super.handleException(error)
            }
        }
    }

    override fun onImageSelected(uri: Uri?) {
        baseActivity.hideLoading()
        // The parent gets the result under this key first. The base-class handling runs afterwards
        // through runDelayed.
        setFragmentResult("87hjkhk", bundleOf(ARG_RESULT_URI to uri))
        runDelayed {
            super.onImageSelected(uri)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These request codes match the ones used by buildAddSignatureRequest and launchCropper.
        return when (requestCode) {
            8784 -> handleCropResult(data, resultCode)
            1000 -> applyBitmap(SignatureWizardLauncher.currentBitmap)
            1001 -> applyBitmap(SignatureTyping.build()?.bitmap)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleCropResult(data: Intent?, resultCode: Int) {
        val uri = when (resultCode) {
            Activity.RESULT_OK -> ImageCropper.getOutput(data)
            else -> viewModel.resultUri.value?.value // fall back to the uncropped image
        }
        viewModel.onUriPicked(uri)
    }

    private fun applyBitmap(bitmap: Bitmap?) {
        viewModel.onBitmapPicked(bitmap)
    }

    private fun launchCropper(uri: Uri) {
        ImageCropper.startCropFromFragment(this, uri, 8784)
    }

    companion object Factory {
        const val ARG_SIGN = "87gjdshf"
        const val ARG_MODES = "615fhsgj"
        const val ARG_DOCUMENT_ID = "1765ftydjsa"
        const val ARG_RESULT_URI = "54fo90"

        /**
         * Builds the keys that onCreate reads. The modes are copied into an ArrayList because
         * putParcelableArrayList needs one, and the id is wrapped as a parcelable DocumentId.
         */
        fun createArgs(sign: Sign, modes: List<SignFillingMode>, documentId: String): Bundle {
            return Bundle().apply {
                putSerializable(ARG_SIGN, sign)
                putParcelableArrayList(ARG_MODES, ArrayList(modes))
                putParcelable(ARG_DOCUMENT_ID, DocumentId.of(documentId))
            }
        }

        /**
         * Reads the uri that onImageSelected stored in the result bundle. It is null after a
         * cancellation or an API error.
         */
        fun getResultUri(bundle: Bundle): Uri? = bundle.getParcelable(ARG_RESULT_URI)
    }
}
