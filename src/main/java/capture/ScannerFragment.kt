package capture

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import java.io.File

/**
 * Takes a page photo with the camera app and sends its uri as the fragment result "bdsfb" (null
 * when the capture was cancelled), then leaves the screen. The colour mode travels with the
 * result for the page import.
 */
class ScannerFragment : Fragment() {

    private var pendingUri: Uri? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = if (saved) pendingUri else null
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to uri, KEY_COLOR_MODE to colorMode()))
        parentFragmentManager.popBackStack()
    }

    private fun colorMode(): ScanColorMode =
        requireArguments().getSerializable(KEY_COLOR_MODE) as? ScanColorMode ?: ScanColorMode.COLORFUL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val context = requireContext()
            val file = File(context.cacheDir, "scan_${System.currentTimeMillis()}.jpg")
            val uri = FileProvider.getUriForFile(context, context.packageName, file)
            pendingUri = uri
            takePicture.launch(uri)
        } else {
            pendingUri = savedInstanceState.getParcelable(KEY_PENDING_URI)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PENDING_URI, pendingUri)
    }

    companion object {
        private const val REQUEST_KEY = "bdsfb"
        private const val KEY_RESULT = "scan_result_uri"
        private const val KEY_COLOR_MODE = "scan_color_mode"
        private const val KEY_PENDING_URI = "scan_pending_uri"

        fun createArguments(colorMode: ScanColorMode): Bundle = bundleOf(KEY_COLOR_MODE to colorMode)

        fun parseResult(bundle: Bundle): Uri? = bundle.getParcelable(KEY_RESULT)
    }
}
