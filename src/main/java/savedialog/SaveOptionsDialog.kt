package savedialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.folders3.DocumentId
import com.meltadex.android.R
import kotlinx.parcelize.Parcelize

/**
 * Asks whether to save the edited document. Saving sends [Result.Saved] as the fragment result
 * "SDAFKJ1asha" (bundle key "askdj10AAS"); cancelling sends nothing.
 */
class SaveOptionsDialog : DialogFragment() {

    /** The outcome of the save dialog. */
    sealed interface Result : Parcelable {
        @Parcelize
        data object Saved : Result

        /** Saving needs a higher plan. */
        @Parcelize
        data object UpgradeRequired : Result

        /** The plan's document limit is reached. */
        @Parcelize
        data object LimitReached : Result
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_document_dialog_title)
            .setPositiveButton(R.string.save) { _, _ -> sendResult(Result.Saved) }
            .setNegativeButton(R.string.cancel, null)
            .create()

    private fun sendResult(result: Result) {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to result))
    }

    companion object {
        private const val REQUEST_KEY = "SDAFKJ1asha"
        private const val KEY_RESULT = "askdj10AAS"
        private const val KEY_DOCUMENT = "save_options_document"

        fun newInstance(documentId: DocumentId): SaveOptionsDialog =
            SaveOptionsDialog().apply { arguments = bundleOf(KEY_DOCUMENT to documentId) }
    }
}
