/*
 * Team templates tab built on TemplatesFragment, set up like the team documents page. It fixes the
 * folder type, hides the add button and upgrade banner, shows the offline indicator, logs a
 * tab-selected event on each view creation, and turns the adapter animation flag off while the
 * view exists.
 */
package app.teams

import android.os.Bundle
import android.view.View
import analytics3.AnalyticsEvents
import app.document.TemplatesFragment
import app.documents4.FolderType
import com.meltadex.android.R
import org.koin.android.ext.android.inject

class TeamTemplatesPage : TemplatesFragment(R.layout.team_templates_page) {
    private var searchMode2 = false
    private val teamService: AnalyticsEvents by inject()

    /**
     * Reads the private field, which starts false.
     */
    override val isSearchMode: Boolean
        get() = searchMode2
    override val folderType = FolderType.TEAM_TEMPLATES

    override val upgradeState by lazy {
        super.upgradeState.copy(
            showFabAdd = false,
            isAvailableBannerUpgrade = false,
            showOfflineIndicator = true
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turned back on after teardown, mirroring onViewCreated.
        adapter.isAnimationRegistered = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        teamService.trackTeamsTemplateTabSelected()
        adapter.enableDropPendingUpdates()

        adapter.isAnimationRegistered = false
    }

    companion object {
        fun newInstance(folderId: String, isSearchMode: Boolean = false): TeamTemplatesPage {
            return TeamTemplatesPage().apply {
                // The folder id and search flag are stored under the same keys as on the documents
                // page.
                arguments = Bundle().apply {
                    putString("args_folder_id", folderId)
                    putBoolean("IS_SEARCH_MODE", isSearchMode)
                }
            }
        }
    }
}
