package app.documents.select

import android.app.Activity
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.FragmentSelectDocumentsBinding
import app.dialog2.BaseFolderFragment
import app.dialog2.ListRequest
import app.templates.TemplateDialogHost
import document3.DocumentContent
import document3.FolderContent as FolderItem
import document3.ListItem
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pelledex.SelectDocumentsViewModel as SelectDocumentsHostViewModel
import app.pelledex.SelectFolderAim
import app.folder2.SortSettingsDefaults
import app.navigation.resolve
import app.util2.ActivityUtils
import app.util2.observeLiveData

class SelectDocumentFragment : BaseFolderFragment<SelectDocumentsViewModel>(R.layout.fragment_select_documents),
    TemplateDialogHost {

    private val binding by viewBinding(FragmentSelectDocumentsBinding::bind)
    private val folderRequest: ListRequest = ListRequest.SortRequest(SortSettingsDefaults.getDefault())

    /**
     * Scoped to the activity so selections survive moving between folders; built with selectFor,
     * which is read lazily from arguments at first access.
     */
    private val selectDocumentViewModel by activityViewModel<SelectDocumentsHostViewModel> {
        parametersOf(selectFor)
    }

    private val selectFor: SelectFolderAim by lazy {
        // Throws if the argument is missing or not a SelectFolderAim; newInstance always sets it.
        arguments?.getSerializable("SELECT_DOCUMENT_FOR") as SelectFolderAim
    }

    /**
     * Receives the host's selected and added ids at creation time, so the mapper sees them as they
     * were when this fragment's view model was first made.
     */
    private val contentViewModel by viewModel<SelectDocumentsViewModel> {
        parametersOf(
            folderId,
            selectFor,
            selectDocumentViewModel.selectedDocIds,
            selectDocumentViewModel.availableDocs
        )
    }

    override fun createRequest(): ListRequest = folderRequest

    override val viewModel: SelectDocumentsViewModel get() = contentViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureNavigation()
        // Navigation mode must be set before loading, so items arrive with the template or
        // selection mode already active.
        viewModel.loadContent(createRequest())
    }

    private fun configureNavigation() {
        when (selectFor) {
            is SelectFolderAim.CreateDocumentGroup -> adapter.disableMultiselect()
            is SelectFolderAim.FolderAim -> adapter.startEditing()
            is SelectFolderAim.NamedFolder -> adapter.startEditing()
        }
        attachRecyclerView(binding.list)
    }

    override fun onDocumentOpened(viewItem: ListItem) = when (viewItem) {
        is DocumentContent -> handleResult(viewItem)
        else -> Unit
    }

    private fun handleResult(selectedDocument: DocumentContent) {
        // isEnabled has already been toggled by the list, so true means the user just checked the
        // item and false means it was unchecked.
        when (selectedDocument.isSelected) {
            true -> selectDocumentViewModel.selectDocument(selectedDocument.id)
            false -> selectDocumentViewModel.deselectDocument(selectedDocument.id)
        }
    }

    private fun returnSelectedDocument(viewItem: DocumentContent, templateName: String) {
        val selectedDocumentId = viewItem.id
        val intent = activity?.intent
        // The result always holds exactly one id, even though the extra is a list.
        intent?.putStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY", ArrayList<String>().apply {
            add(selectedDocumentId)
        })
        intent?.putExtra("SELECTED_DOCUMENTS_NEW_TEMPLATE_NAME", templateName)
        // Does nothing when the fragment is detached from its activity.
        activity?.let { ActivityUtils.setResultAndFinish(it, Activity.RESULT_OK, intent) }
    }

    private fun promptForName(viewItem: DocumentContent) {
        observeLiveData(showMakeTemplateDialog(viewItem.name.resolve(requireContext()))) {
            returnSelectedDocument(viewItem, it)
        }
    }

    /**
     * Folder clicks push that folder on the host; document clicks only matter while creating a
     * document group, where they ask for a template name.
     */
    override fun onDocumentClick(viewItem: ListItem) {
        when (viewItem) {
            is FolderItem -> selectDocumentViewModel.pushFolder(viewItem.id, viewItem.name)
            else -> Unit
        }
        when (viewItem) {
            is DocumentContent -> when (selectFor) {
                is SelectFolderAim.CreateDocumentGroup -> promptForName(viewItem)
                else -> Unit
            }
            else -> Unit
        }
    }

    companion object {
        fun newInstance(
            selectFor: SelectFolderAim,
            folderId: String
        ) = SelectDocumentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("SELECT_DOCUMENT_FOR", selectFor)
                putString("args_folder_id", folderId)
            }
        }
    }
}
