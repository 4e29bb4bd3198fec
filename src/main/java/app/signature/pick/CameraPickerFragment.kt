/*
 * Base fragment with an empty layout that gets an image from the camera or the gallery for a
 * PhotoViewModel subclass. Once the view exists, it watches the view model's resultLiveData, and
 * each CameraRequest it takes leads to a camera permission check and then a camera launch. A
 * successful capture or gallery pick is handed to viewModel.processImageUri. A cancelled capture,
 * an empty gallery pick or a back press calls onImageSelected(null), which closes the fragment.
 * Both launchers are registered in onAttach, so they exist before any launch.
 */
package app.signature.pick

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.document7.ImageIntentLauncher
import app.permission.PermissionRequester
import app.util2.observeLiveData
import app.util2.showToast
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.app_core.mvvm.bindViewModel
import org.koin.android.ext.android.inject

abstract class CameraPickerFragment<VM> : BaseFragment(R.layout.layout_empty), ViewModelHost<VM>
    where VM : PhotoViewModel {

    private val imageIntentLauncher: ImageIntentLauncher by inject()

    private lateinit var cameraResultLauncher: ActivityResultLauncher<Uri>
    private lateinit var galleryResultLauncher: ActivityResultLauncher<String>

    private fun requestCameraPermission(desiredLocation: Uri?) {
        run {
            checkPermission(Manifest.permission.CAMERA, granted = {
                if (desiredLocation != null) {
                    imageIntentLauncher.launchOrFallback(desiredLocation, requireContext(), cameraResultLauncher)
                } else {
                    imageIntentLauncher.requestImage(requireContext(), cameraResultLauncher)
                }
            })
        }
    }

    /**
     * TakePicture reports only a Boolean, so the captured image's Uri is read back through
     * takePendingUri.
     */
    private fun handleFileFromCamera(success: Boolean) {
        if (success) {
            // requireNotNull throws if the launcher holds no pending Uri after a successful
            // capture.
            val uri = requireNotNull(imageIntentLauncher.takePendingUri())
            viewModel.processImageUri(uri)
        } else {
            onImageSelected(null)
        }
    }

    /**
     * GetContent yields null when the user leaves the picker without choosing.
     */
    private fun handleFileFromGallery(uri: Uri?) {
        if (uri != null) {
            viewModel.processImageUri(uri)
        } else {
            onImageSelected(null)
        }
    }

    /**
     * Subclasses override this to publish the result and must call super, which drops the back
     * callback and pops this fragment.
     */
    protected open fun onImageSelected(uri: Uri?) {
        backPressedCallback.remove()
        parentFragmentManager.popBackStack()
    }

    protected fun openGallery() {
        val context = requireContext()
        if (galleryResultLauncher.contract.createIntent(context, "image/*")
                .resolveActivity(context.packageManager) != null
        ) {
            galleryResultLauncher.launch("image/*")
        } else {
            context.showToast(R.string.no_compatible_app_can_be_found)
        }
    }

    /**
     * Enabled from the start, so a back press counts as a cancelled pick.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onImageSelected(null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering here, before the fragment is created, meets the rule that
        // registerForActivityResult runs before STARTED.
        cameraResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), ::handleFileFromCamera)
        galleryResultLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ::handleFileFromGallery)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added without a lifecycle owner, so it stays until onImageSelected removes it.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onDestroyView() {
        cameraResultLauncher.unregister()
        galleryResultLauncher.unregister()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // A request is acted on only when take() returns it; a null result is ignored.
        observeLiveData(viewModel.resultLiveData) { resultEvent ->
            resultEvent.take()?.let {
                requestCameraPermission(it.desiredSaveLocation)
            }
        }

        bindViewModel(this, this)
    }
}
