/*
 * Lists protected documents and unlocks the one the user taps. Loading starts at attach, and
 * results reach the list through view-model live data, which also stops the refresh spinner. A tap
 * asks the view model to create the document. When that emits, a password or PIN dialog opens, and
 * the entered text goes with the document to createAndRoute. Message live data is treated as a
 * one-time code and pushed into the open PIN dialog. Activity results for the two unlock request
 * codes publish a DocumentUnlocked event and navigate back.
 */
package app.documents.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import deeplink.AuthMethod
import app.dialogs.DialogResultUtils
import app.events2.DocumentUnlocked
import app.folders3.FolderTypes
import app.navigation.Text2
import app.resources.ViewIds
import app.sync.ProtectedDocument
import app.ui.decoration.SpacingItemDecoration
import app.util2.getColor as color
import app.util2.getDimensionPixelSize as dimenPixelOffset
import app.util2.observeLiveData
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.ProtectedDocumentsBinding as FragmentProtectedDocumentsBinding
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import editor.feature.QesRoute

class ProtectedDocsFragment :
    BaseFragment(R.layout.fragment_protected_documents),
    ViewModelOwner<DocumentRouteViewModel>,
    ProtectedDocsNavigator {

    override val viewModel: DocumentRouteViewModel by viewModel()

    private val binding by viewBinding(FragmentProtectedDocumentsBinding::bind)
    /**
     * The adapter is created with the fragment, not the view, so its items outlive a recreated
     * view.
     */
    private val adapter = ProtectedDocsAdapter(::onProtectedDocClicked)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs before any view exists; the documents reach the list only through the observer
        // registered in onViewCreated.
        viewModel.loadDocuments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLifecycle(this, this)
        binding.srlSync.apply {
            setOnRefreshListener(viewModel::loadDocuments)
            setColorSchemeColors(requireContext().color(R.color.main_blue))
            // The spinner shows from the start and stays until showDocuments clears it; a pull
            // calls loadDocuments again.
            isRefreshing = true
        }
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        // The toolbar lookup may return null; both uses below are null-safe.
        val toolbar = view?.findViewById<Toolbar>(ViewIds.toolbar)

        toolbar?.title = getString(R.string.protected_documents)
        (activity as? MainActivityMVVM)?.setupDrawerToggle(toolbar)

        binding.rvDocuments.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                SpacingItemDecoration(
                    topSpacing = context.dimenPixelOffset(R.dimen.sn_toolbar_collapsed_height)
                )
            )
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ProtectedDocsFragment.adapter
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            observeLiveData(this@ProtectedDocsFragment, getDocumentsLiveData(), ::showDocuments)
            // Every message emitted here is handled as a one-time code for the PIN dialog.
            observeLiveData(this@ProtectedDocsFragment, getMessageLiveData(), ::handleOtpReceived)
        }
    }

    private fun onProtectedDocClicked(document: ProtectedDocument) {
        // Each tap registers a new observer on the live data returned for that document, and any
        // emission opens the prompt.
        observeLiveData(this, viewModel.createDocument(document)) {
            promptPassword(document)
        }
    }

    private fun promptPassword(docs: ProtectedDocument) {
        // The PIN dialog uses the same tag that handleOtpReceived delivers to.
        val dialogResult =
            if (docs.authType == AuthMethod.PASSWORD) showPasswordDialog(docs.documentName)
            else showPinDialog("Ajasdh29ush_A")
        // The text entered in either dialog is passed with the document to createAndRoute.
        observeLiveData(this, dialogResult) { viewModel.createAndRoute(docs, it) }
    }

    private fun showDocuments(docs: List<ProtectedDocument>) {
        // This handles both the first load and pull-to-refresh: the spinner stops and the entire
        // list is replaced.
        binding.srlSync.isRefreshing = false
        adapter.setItems(docs)
    }

    private fun handleOtpReceived(token: String) {
        // The token is wrapped as literal text and delivered through childFragmentManager to the
        // fragment under that tag.
        DialogResultUtils.deliverToTag(
            childFragmentManager,
            "Ajasdh29ush_A",
            Text2.Literal(token)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For these two codes, resultCode and data are not checked, so any result publishes the
        // event and triggers back navigation; other codes are ignored.
        when (requestCode) {
            1133, QesRoute.REQUEST_CODE_QES -> {
                viewModel.publishEvent(DocumentUnlocked(FolderTypes.documentsFolderName))
                (activity as? MainActivityMVVM)?.handleBackNavigation()
            }
        }
    }
}
