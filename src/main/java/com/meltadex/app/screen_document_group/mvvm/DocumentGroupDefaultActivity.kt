/*
 * Shows a named group of documents in a list driven by DocumentListViewModel; the group's name and
 * document ids arrive in the launching intent. onCreate first binds the view model and feeds its
 * documents LiveData into the folder adapter. It then sets up the toolbar and the RecyclerView,
 * with the adapter in its loading state. Each onResume asks the view model to load the ids again.
 * Clicking a document passes its id and signed flag to the view model to open it, and pressing
 * back returns RESULT_OK.
 */
package com.meltadex.app.screen_document_group.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.documents.list.DocumentActionListener
import by.kirich1409.viewbindingdelegate.viewBinding
import app.documents.list2.DocumentListViewModel
import app.util2.observeLiveData
import app.route2.BackRoute
import app.folders3.DocumentId
import app.ui.binding.DocumentGroupBinding as ActivityDocumentGroupDefaultBinding
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import document3.DocumentContent
import document3.ViewState as FolderAdapterModes
import document3.FolderListAdapter
import document3.ListItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DocumentGroupDefaultActivity : BaseActivity(R.layout.activity_document_group_default),
    ViewModelOwner<DocumentListViewModel>,
    DocumentActionListener {

    private val viewBinding by viewBinding(ActivityDocumentGroupDefaultBinding::bind)

    private val documentListViewModel by viewModel<DocumentListViewModel>()

    private val requestManager by inject<RequestManager>()

    override val viewModel: DocumentListViewModel get() = documentListViewModel
    /**
     * The adapter is built when the activity is constructed and reports clicks back to this
     * activity as its DocumentActionListener; its mode-change callback does nothing.
     */
    private val folderAdapter: FolderListAdapter = FolderListAdapter(
        this,
        ::onAdapterModeChange
    )
    /**
     * The ids are read from the intent on first use; a missing extra gives an empty list instead
     * of null.
     */
    val documentIds: List<DocumentId> by lazy {
        intent.getParcelableArrayListExtra<DocumentId>(EXTRA_DOCUMENT_ID_LIST) ?: emptyList()
    }

    companion object Launcher {

        private const val EXTRA_DOCUMENT_GROUP_NAME = "4grdg"
        private const val EXTRA_DOCUMENT_ID_LIST = "4xfg"

        /**
         * The activity is started for a result so the caller gets the result code sent on back
         * press. The ids are copied into an ArrayList because the parcelable list extra needs one.
         */
        fun start(activity: Activity, name: String, documentIdList: List<DocumentId>) {
            activity.startActivityForResult(
                Intent(activity, DocumentGroupDefaultActivity::class.java)
                    .putExtra(EXTRA_DOCUMENT_GROUP_NAME, name)
                    .putParcelableArrayListExtra(
                        EXTRA_DOCUMENT_ID_LIST,
                        ArrayList(documentIdList)
                    ),
                4875
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is bound and observed before the views are set up, so the adapter is
        // subscribed to documents from the start.
        setUp()

        val name = intent.getStringExtra(EXTRA_DOCUMENT_GROUP_NAME)

        val toolbar = viewBinding.toolbarDocumentGroupDefault.toolbar.also(::setToolbar)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close)
        title = name

        // The adapter is put in its loading state before any documents arrive from the view model.
        folderAdapter.showLoading()
        viewBinding.rvDocumentGroupDefault.apply {
            layoutManager = LinearLayoutManager(this@DocumentGroupDefaultActivity)
            setHasFixedSize(true)
            adapter = folderAdapter
        }

        // Back press sends RESULT_OK to the activity that called start().
        addBackPressCallback {
            routeTo(BackRoute(resultCode = Activity.RESULT_OK))
        }
    }

    override fun onResume() {
        super.onResume()

        // The documents are reloaded on every resume, not only at creation, so the list is fetched
        // again each time the screen comes back.
        viewModel.loadDocuments(documentIds)
    }

    private fun setUp() {
        bindViewModel(this, this)
        with(viewModel) {
            observeLiveData(documents, folderAdapter::submitList)
        }
    }

    // -- document actions --

    override fun onDocumentOpened(documentContent: ListItem) {
        // ignore
    }

    override fun onDocumentClick(documentContent: ListItem) {
        // This cast expects every clicked item to be a DocumentContent; any other ListItem type
        // would throw ClassCastException.
        val content = (documentContent as DocumentContent)
        // The raw id is checked with DocumentId.validate before it is wrapped, and the result is
        // paired with the document's signed flag for openDocument.
        val document = DocumentId.validate(content.id).let {
            Pair(DocumentId.of(it), content.isSigned())
        }
        viewModel.openDocument(document)
    }

    override fun onDocumentMenuClick(documentContent: ListItem) {
        // ignore
    }

    override fun onDocumentLongClick(documentContent: ListItem): Boolean {
        return false
    }

    /**
     * Mode changes reported by the adapter have no effect on this screen.
     */
    private fun onAdapterModeChange(newMode: FolderAdapterModes) = Unit
}
