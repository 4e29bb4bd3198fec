/*
 * Concrete picker that captures a photo, has PhotoEditorViewModel store it, opens the stored copy
 * in ImageCropper, and returns the cropped Uri to the parent as a fragment result. On first
 * creation loadEditedImage posts a CameraRequest with no location, and the base class launches the
 * camera. processImageUri then stores the image and posts its Uri to uriLiveData, which opens
 * cropping. The crop result comes back under request code 8783 and ends in onImageSelected. The
 * ColorMode given to createArguments reaches the view model through the Koin factory.
 */
package app.signature.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.navigation.Text2
import app.util2.observeLiveData
import com.meltadex.android.R
import image.crop.ImageCropper
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PhotoEditorFragment : CameraPickerFragment<PhotoEditorViewModel>() {

    /**
     * Reads the key that createArguments writes; throws if the fragment was created without those
     * arguments.
     */
    private val modeArgument by lazy {
        requireNotNull(requireArguments().getSerializable("dvdsfv"))
    }

    // The view model is resolved from the shared editor scope.
    override val viewModel: PhotoEditorViewModel by lazy {
        // getOrCreateScope reuses an existing scope with this id rather than making a new one.
        val scope = getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2"))
        viewModels<PhotoEditorViewModel>(
            factoryProducer = {
                KoinViewModelFactory(PhotoEditorViewModel::class, scope, null) { parametersOf(modeArgument) }
            },
        ).value
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 8783) {
            handleActivityResult(resultCode, data)
        } else {
            // Other request codes get the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped after recreation, so a restored fragment does not open the camera again.
        if (savedInstanceState == null) viewModel.loadEditedImage()

        observeLiveData(viewModel.uriLiveData) { it.take()?.let(::openEditing) }
    }

    private fun handleActivityResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // RESULT_OK without a readable Uri shows an error and leaves the fragment open;
                // any other result code counts as a cancel.
                val result = data
                    ?.let { intent -> ImageCropper.getParcelableUri(intent) }
                if (result != null) onImageSelected(result)
                else showMessage(Text2.StringRes(R.string.something_went_wrong))
            }
            else -> onImageSelected(null)
        }
    }

    private fun openEditing(uri: Uri) {
        ImageCropper.startEditingFromFragment(this, uri)
    }

    override fun onImageSelected(uri: Uri?) {
        // Puts the Uri, or null on cancel, under the key getResultUri reads, before the base class
        // pops this fragment.
        setFragmentResult("bdsfb", bundleOf("vdfvdfv" to uri))
        super.onImageSelected(uri)
    }

    companion object {

        internal const val RESULT_PATH_KEY = "vdfvdfv"
        private const val MODE_ARGUMENT_KEY = "dvdsfv"

        /**
         * Returns null when the bundle holds no Uri under that key, as after a cancel.
         */
        fun getResultUri(bundle: Bundle): Uri? = bundle.getParcelable(RESULT_PATH_KEY)

        fun createArguments(mode: ColorMode) = bundleOf(MODE_ARGUMENT_KEY to mode)
    }
}
