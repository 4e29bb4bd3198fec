/*
 * Hosts the editor fragment for the document ids and mode passed in the launching intent, and
 * turns results into an exit route. On first creation it adds the fragment and asks the view model
 * to load folders for those ids. Fragment results go to the view model, whose mode LiveData feeds
 * editorExitProcess. Results from three launched activities look up the first affected document
 * and pick a back route either with a folder extra or with the empty-result extra. Permissions are
 * fetched on every creation to switch the flag store off for kiosk opens, and onDestroy switches
 * it back on.
 */
package com.meltadex.app.editor

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app.editor.DocumentMode as EditorResult
import com.meltadex.feature_print_share.transparent_activity.ActivityMode
import access.AccessScopeSource
import app.invite.DocumentRef
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import editor.feature.DocumentFoldersViewModel
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import app.abtest.EditInvitesExperiment
import app.util2.lazyNone
import app.util2.observeLiveData
import extensions.subscribeSingleOnIoMain
import app.routes.invite.InviteSignersRoute
import app.pushnotify.FlagStore
import app.lifecycle.cancelComponentJob
import app.route2.BackRoute
import app.sharing.PrintSource
import app.sharing.ShareSource
import app.reporting.ErrorReporter
import app.viewer2.SessionIdProvider
import app.navigation2.ShareDocumentRoute
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.qualifier.named

class EditorActivity : BaseActivity(R.layout.activity_editor_v4), SessionIdProvider {

    /**
     * Built on first access from a named Koin scope, fetched if it exists or created if not. The
     * viewModels delegate keeps one instance across configuration changes.
     */
    private val viewModel: DocumentFoldersViewModel by lazy {
        val scope = getKoin().getOrCreateScope(
            "qskdh1101001044",
            named("EDITOR_SCOPE_NAME_V2")
        )

        viewModels<DocumentFoldersViewModel> {
            KoinViewModelFactory(DocumentFoldersViewModel::class, scope, null, null)
        }.value
    }

    private val mode by lazyNone {
        // The activity must be started with this extra; if it is absent, the first access throws.
        requireNotNull(intent.getSerializableExtra("98uokij")) as EditorMode
    }

    private val attachments by lazyNone {
        // Same rule as mode: without this extra, first access throws.
        requireNotNull(intent.getParcelableArrayListExtra<DocumentId>("78yh4u"))
    }

    private val flagStore: FlagStore by inject()

    private val logger: ErrorReporter by inject()

    private val accessScopeSource: AccessScopeSource by inject()

    private val documentRepository: DocumentRepository by inject()

    override val sessionId: String = "SessionId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment and the view model keeps its
        // state, so adding and loading again would duplicate both.
        if (savedInstanceState == null) {
            showEditorFragment()
            viewModel.loadDocumentFolders(attachments)
        }
        // On every creation, because onDestroy turns the flag that kiosk mode turns off back on.
        observePermissions()

        // Bound to this activity's lifecycle, so it is registered again on each creation.
        supportFragmentManager.setFragmentResultListener(
            "Fsauihkjnka",
            this,
            this::onFragmentResult
        )

        observeLiveData(viewModel.modeLiveData, this::editorExitProcess)
    }

    override fun onDestroy() {
        logger.logEvent("EditorActivity.onDestroy")
        // Undoes handleKioskPermissions.
        flagStore.setEnabled(true)

        // The editor scope outlives a configuration change: the retained view models still use it.
        if (!isChangingConfigurations) cancelComponentJob()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // These codes share the document lookup in handleActivityResult.
            4602, 1235, 3242, -> handleActivityResult(requestCode, data)
            // Exits with the empty result whatever the resultCode is.
            19917 -> editorExitProcess(createEmptyResult())
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "Fsauihkjnka") {
            renderState(EditorFragment.parseResult(result))
        }
    }

    private fun handleActivityResult(requestCode: Int, data: Intent?) {
        // Throws if the expected extra is missing. first() throws on an empty list, which
        // ShareSource or EmailACopyDG could supply.
        val documentIds = collectDocumentIds(requestCode, data)
        // Only the first document decides the route.
        documentRepository.findDocument(documentIds.first())
            .map(DocumentLocal::getRaw)
            .map {
                // Documents created from a template route back with the folder extra set
                if (it.isCreatedFromTemplate() && requestCode == 3242 || it.isCreatedFromTemplate()
                    && mode == EditorMode.SIGN
                    &&
                    (requestCode == 4602 || requestCode == 1235)
                ) {
                    EditorResult.Route(
                        BackRoute(
                            intent = intent.putExtra("nerfnejl", FolderTypes.getDocumentGroupFolderId())
                        )
                    )
                } else {
                    createEmptyResult()
                }
            }
            .subscribeSingleOnIoMain({ editorExitProcess(it) })
    }

    private fun renderState(state: EditorResult) {
        // Sends the attachments along, so the view model acts on the same ids the fragment was
        // opened with.
        viewModel.dispatchEditorAction(state, attachments)
    }

    private fun showEditorFragment() {
        // replace swaps out any fragment already in the container, so a Show result does not stack
        // a second editor.
        supportFragmentManager.commit {
            replace<EditorFragment>(
                R.id.fragment_container_editor,
                args = EditorFragment.newArgs(attachments, mode)
            )
        }
    }

    private fun logCreate(permissions: List<EditorOpenReason>) {
        logger.logEvent("EditorActivity.onCreate(state=$mode; permissions=$permissions)")
    }

    private fun removeFragment() {
        // Does nothing when the container is empty.
        supportFragmentManager.findFragmentById(R.id.fragment_container_editor)?.let {
            supportFragmentManager.commit { remove(it) }
        }
    }

    private fun handleSecureScreen(route: EditorResult.Route) {
        // This cancels the component job before routing, the same call onDestroy makes outside
        // configuration changes.
        if (!EditInvitesExperiment.isEnabled() && route.route is InviteSignersRoute) {
            cancelComponentJob()
        }
    }

    private fun handleKioskPermissions(permissions: List<EditorOpenReason>) {
        // The flag stays off until onDestroy.
        if (permissions.contains(EditorOpenReason.KIOSK)) {
            flagStore.setEnabled(false)
        }
    }

    private fun observePermissions() {
        accessScopeSource.fetchPermissions()
            .subscribeSingleOnIoMain(
                {
                    logCreate(it)
                    handleKioskPermissions(it)
                }
            )
    }

    private fun createEmptyResult(): EditorResult.Route {
        // Uses a new Intent, not the activity's intent, so the folder extra set in
        // handleActivityResult is not carried here.
        return EditorResult.Route(BackRoute(intent = Intent().apply { putExtra("jvnsdfjnvsl", true) }))
    }

    private fun collectDocumentIds(requestCode: Int, data: Intent?) = when (requestCode) {
        3242 -> {
            // Throws if data or the extra is missing. A DocumentRef of any other subtype gives a
            // one-element list holding an empty id.
            requireNotNull(data?.getParcelableExtra<DocumentRef>("blvbelvbevv")).let {
                listOf(
                    when (it) {
                        is DocumentRef.SingleDocumentRef -> it.documentId
                        is DocumentRef.MultiDocumentRef -> it.documentId
                        else -> ""
                    }
                )
            }
        }
        1235 -> {
            requireNotNull(data?.getStringExtra("DOCUMENT_ID_KEY")).let { listOf(it) }
        }
        4602 -> {
            // A null data or a missing extra makes this cast throw.
            val mode = data?.getSerializableExtra("activity_mode") as ActivityMode
            when (mode) {
                is ActivityMode.Share -> {
                    when (val source = mode.entityId) {
                        is ShareSource.Document -> source.documentIds
                        is ShareSource.DocumentGroup -> source.documentIds
                    }
                }
                is ActivityMode.Print -> {
                    when (val source = mode.entityId) {
                        is PrintSource.Document -> listOf(source.documentId)
                        is PrintSource.DocumentGroup -> source.documentIds
                    }
                }
                is ActivityMode.EmailACopyDG -> {
                    mode.documentIds
                }
            }
        }
        else -> {
            // Only reached when called with a code outside the three that onActivityResult
            // forwards.
            throw IllegalArgumentException(
                " Current $requestCode is not handle by handleActionsResult method"
            )
        }
    }

    private fun editorExitProcess(result: EditorResult) {
        when (result) {
            is EditorResult.Route -> {
                // For a share route the editor fragment stays in place.
                if (result.route !is ShareDocumentRoute) {
                    removeFragment()
                }

                handleSecureScreen(result)

                routeTo(result.route)
            }
            is EditorResult.Error -> {
                // Error routes skip fragment removal and the check in handleSecureScreen.
                routeTo(result.route)
            }
            is EditorResult.Show -> {
                // Adds the editor fragment again, replacing whatever is in the container.
                showEditorFragment()
            }
        }
    }

    companion object
}
