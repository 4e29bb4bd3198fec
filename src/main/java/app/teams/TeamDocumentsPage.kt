/*
 * Team documents tab built on DocumentsFragment. It fixes the folder type, hides the add button
 * and upgrade banner, shows the offline indicator, and logs a tab-selected event each time the
 * view is created. Clicking a document with group content opens an upgrade prompt instead of the
 * document, and a positive answer confirms the upgrade in the view model.
 */
package app.teams

import android.os.Bundle
import android.view.View
import analytics3.AnalyticsEvents
import app.dialog3.DialogButton
import app.documents4.FolderType
import app.requirement.DocumentsFragment
import app.util2.observeLiveData
import app.util2.setMargins
import com.meltadex.android.R
import document3.DocumentContent
import org.koin.android.ext.android.inject

class TeamDocumentsPage : DocumentsFragment(R.layout.team_documents_page) {
    private val teamService: AnalyticsEvents by inject()

    override val folderType = FolderType.TEAM_DOCUMENTS

    /**
     * Lazy, so the base state is copied once on first access, with all other fields kept.
     */
    override val upgradeState by lazy {
        super.upgradeState.copy(
            showFabAdd = false,
            isAvailableBannerUpgrade = false,
            showOfflineIndicator = true
        )
    }

    override fun onDocumentClick(document: DocumentContent) {
        if (document.hasDocumentGroupContent()) {
            // Observed with the view's lifecycle owner, so the observer is scoped to this view.
            viewLifecycleOwner.observeLiveData(observeUpgrade()) { button ->
                if (button == DialogButton.POSITIVE) {
                    viewModel.onUpgradeConfirmed()
                }
            }
        } else {
            super.onDocumentClick(document)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the flag that onViewCreated turns off, so it is false only while a view exists.
        adapter.isAnimationRegistered = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        teamService.trackTeamsDocsTabSelected()
        adapter.enableDropPendingUpdates()

        // Clears the folder container's margins on all four sides.
        viewBinding.containerFolder.setMargins(0, 0, 0, 0)

        adapter.isAnimationRegistered = false
    }

    companion object {
        fun newInstance(folderId: String, isSearchMode: Boolean = false): TeamDocumentsPage {
            return TeamDocumentsPage().apply {
                // The folder id and search flag travel in the arguments bundle under these keys.
                arguments = Bundle().apply {
                    putString("args_folder_id", folderId)
                    putBoolean("IS_SEARCH_MODE", isSearchMode)
                }
            }
        }
    }
}
