package savedialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.documents.sources.DocumentSyncService
import app.folders3.DocumentId
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get
import com.meltadex.android.R
import kotlinx.parcelize.Parcelize

/**
 * Asks whether to save the edited document. Saving a document made on this device first sends it
 * to the server (DocumentSyncService); then [Result.Saved] goes out as the fragment result
 * "SDAFKJ1asha" (bundle key "askdj10AAS"). A failed upload shows an error and the editor stays;
 * cancelling sends nothing.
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
            .setPositiveButton(R.string.save) { _, _ -> save() }
            .setNegativeButton(R.string.cancel, null)
            .create()

    private fun save() {
        // The dialog is gone by the time the upload ends; its result goes to the manager it had.
        val manager = parentFragmentManager
        val app = requireContext().applicationContext
        val document = requireArguments().getParcelable<DocumentId>(KEY_DOCUMENT)!!
        val sent = if (document.value.startsWith(DocumentLocal.NEW_DOC_PREFIX)) {
            get<DocumentSyncService>().execute(listOf(document)).ignoreElement()
        } else {
            Completable.complete()
        }
        sent.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ manager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to Result.Saved)) }, {
                Toast.makeText(app, R.string.general_error, Toast.LENGTH_LONG).show()
            })
    }

    companion object {
        private const val REQUEST_KEY = "SDAFKJ1asha"
        private const val KEY_RESULT = "askdj10AAS"
        private const val KEY_DOCUMENT = "save_options_document"

        fun newInstance(documentId: DocumentId): SaveOptionsDialog =
            SaveOptionsDialog().apply { arguments = bundleOf(KEY_DOCUMENT to documentId) }
    }
}
