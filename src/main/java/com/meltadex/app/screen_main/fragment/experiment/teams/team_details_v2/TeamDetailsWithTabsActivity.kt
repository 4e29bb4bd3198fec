/*
 * Shows one team as swipeable tabs of documents, templates and members, with a toolbar menu that
 * follows the state of the selected tab. Each time team data arrives from the view model, it
 * rebuilds the page list, the pager adapter and the tab mediator. Selecting a page records it as
 * the current page, and contract updates are stored on that page; both then invalidate the menu,
 * so onCreateMenu picks a layout from that state. Menu actions change the state, pass view modes
 * or sorting to the page fragment, or ask the view model to open the page's folder.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.meltadex.android.R
import app.ui.binding.TeamDetailsBinding as ActivityTeamDetailsWithTabsBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.dialog2.BaseDocumentsFragment
import app.documents4.FolderType
import util.observe
import screen.teams.members.TeamMembersAdapter
import screen.teams.members.TeamMembersFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import teamdetails.TeamData
import teamdetails.TeamDetailsViewModel
import app.teams.TeamDetailsPagerAdapter
import app.ui.applyTopInsets

class TeamDetailsWithTabsActivity : BaseActivity(R.layout.activity_team_details_with_tabs),
    ViewModelOwner<TeamDetailsViewModel>,
    MenuProvider {

    companion object {
        /**
         * Opens the screen for a result delivered to the given fragment, passing the team id under
         * the extra key that teamId reads back.
         */
        fun start(context: Fragment, teamId: String) {
            context.startActivityForResult(
                Intent(context.context, TeamDetailsWithTabsActivity::class.java)
                    .putExtra("TEAM_ID_KEY", teamId),
                5466
            )
        }
    }

    private val viewBinding: ActivityTeamDetailsWithTabsBinding by viewBinding(ActivityTeamDetailsWithTabsBinding::bind)

    private val teamId: String? by lazy { intent.getStringExtra("TEAM_ID_KEY") }

    private val teamDetailsViewModel: TeamDetailsViewModel by viewModel { parametersOf(teamId) }

    override val viewModel: TeamDetailsViewModel
        get() = teamDetailsViewModel

    /**
     * Assigned on the first team data; code that can run earlier must check isInitialized, as the
     * loading observer does.
     */
    private lateinit var pageContainer: TeamPages

    private lateinit var adapter: TeamDetailsPagerAdapter

    /**
     * The page the pager last selected; its state picks the menu, and renderTeamData uses its kind
     * to reselect a tab after a rebuild.
     */
    private var currentPage: TeamPage? = null

    /**
     * Kept so that each new team data emission can detach the previous mediator before a fresh one
     * is attached to the same tab layout and pager.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.teamToolbar.applyTopInsets()

        // Registered before any adapter exists; the callback reads pageContainer, which
        // renderTeamData assigns before it sets the adapter.
        registerPageListener()
        observeViewModel()

        addMenuProvider(this)
    }

    private fun attachTabListener() {
        // Clearing removes every tab listener, including the one the mediator installs, so this
        // must run after the mediator is attached; taps then jump to the page without the
        // mediator's smooth scroll.
        viewBinding.teamToolbar
            .findViewById<TabLayout>(R.id.toolbar_tab_layout)
            ?.clearOnTabSelectedListeners()
        viewBinding.teamToolbar
            .findViewById<TabLayout>(R.id.toolbar_tab_layout)
            ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // NOP
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Ignores selections made while the pager is dragging or settling, since those
                    // come from the mediator following a swipe.
                    if (viewBinding.teamPager.scrollState == ViewPager2.SCROLL_STATE_IDLE && tab != null) {
                        viewBinding.teamPager.setCurrentItem(tab.position, false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // NOP
                }
            })
    }

    private fun registerPageListener() {
        viewBinding.teamPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Storing the page before invalidating the menu makes onCreateMenu read the newly
                // selected page's state.
                currentPage = pageContainer.pageAt(position)
                invalidateOptionsMenu()
            }
        })
    }

    private fun observeViewModel() {
        bindViewModel(this, this)
        with(viewModel) {
            observe(teamDataLiveData) { data -> renderTeamData(data) }
            observe(teamDetailsLiveData) { teamDetailsContract ->
                updateState(teamDetailsContract)
            }
            // Reloads team data whenever the loading flag differs from whether the team has a
            // documents folder; a flag that comes before the team data is ignored.
            observe(loadingLiveData) { isLoading ->
                if (::pageContainer.isInitialized && pageContainer.hasDocuments() != isLoading) {
                    teamId?.let(teamDetailsViewModel::loadTeamData)
                }
            }
        }
    }

    private fun renderTeamData(teamData: TeamData) {
        // Each emission builds new pages and fragments, so every page's state returns to the
        // default for its kind.
        pageContainer = TeamPages(teamData.teamId, teamData.teamDocumentsId, teamData.teamTemplatesId)

        adapter = TeamDetailsPagerAdapter(this, pageContainer)
        viewBinding.teamPager.adapter = adapter

        setToolbar(viewBinding.teamToolbar.requireViewById<Toolbar>(R.id.toolbar_simple_tabs), teamData.teamName)

        // Detaching first stops the old mediator from still listening to the pager and tab layout
        // once it is replaced.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            viewBinding.teamToolbar.requireViewById<TabLayout>(R.id.toolbar_tab_layout),
            viewBinding.teamPager
        ) { tabLayout, pos -> tabLayout.setText(pageContainer.pageAt(pos)?.titleRes ?: return@TabLayoutMediator) }
        tabMediator?.attach()

        attachTabListener()

        // Reopen the page of the same kind after the pages were rebuilt
        val lastActivePage = currentPage
        lastActivePage?.let {
            // indexOf matches by page kind, so a selected members tab maps to the members tab of
            // the new list even if its position changed, for example from 2 to 1 when the
            // templates id disappears.
            viewBinding.teamPager.setCurrentItem(pageContainer.indexOf(it), false)
        }
    }

    private fun updateState(state: TeamDetailsContract) {
        // With no page selected yet the state is dropped, but the menu is still rebuilt.
        currentPage?.state = state
        invalidateOptionsMenu()
    }

    private fun openSearch() {
        // For the members tab this yields a null folder id and FolderType.UNKNOWN.
        val folderId = pageContainer.folderIdFor(currentPage)
        val folderType = when (currentPage) {
            is TeamPage.Documents -> FolderType.TEAM_DOCUMENTS
            is TeamPage.Templates -> FolderType.TEAM_TEMPLATES
            else -> FolderType.UNKNOWN
        }

        teamDetailsViewModel.openFolder(folderId = folderId, folderType = folderType)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Runs again on each invalidateOptionsMenu; a null state (no page selected yet) and the
        // members state both give the empty menu, and any other state, such as a plain PanelState
        // instance, throws.
        val menuType = when (val state = currentPage?.state) {
            null,
            is TeamDetailsContract.PanelState.MembersPanelState -> R.menu.empty
            is TeamDetailsContract.PanelState.ManagerPanelState -> R.menu.menu_team_details
            is TeamDetailsContract.PanelState.EditModePanelState -> R.menu.menu_team_edit_mode
            is TeamDetailsContract.TemplatesState,
            is TeamDetailsContract.DocumentsState -> R.menu.menu_documents
            else -> throw RuntimeException("unknown menu type : $state")
        }

        menuInflater.inflate(menuType, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Leaving edit mode restores the manager state and puts the members list back into
            // member-documents mode; action_edit_team does the reverse, switching to removal mode.
            R.id.action_close_edit_team_mode -> {
                updateState(TeamDetailsContract.PanelState.ManagerPanelState)
                currentPage?.fragment?.let { fragment ->
                    if (fragment is TeamMembersFragment) {
                        fragment.dispatchAction(TeamMembersAdapter.ViewMode.MemberDocumentsMode)
                    }
                }
            }
            R.id.action_edit_team -> {
                updateState(TeamDetailsContract.PanelState.EditModePanelState)

                currentPage?.fragment?.let { fragment ->
                    if (fragment is TeamMembersFragment) {
                        fragment.dispatchAction(TeamMembersAdapter.ViewMode.RemovalMode)
                    }
                }
            }
            R.id.action_search -> openSearch()
            // Only document-style fragments offer sorting; on other pages the action does nothing
            // but still counts as handled.
            R.id.action_filter -> {
                currentPage?.fragment?.let { fragment ->
                    if (fragment is BaseDocumentsFragment<*>) {
                        fragment.showSortingSheet()
                    }
                }
            }
            else -> return false
        }

        return true
    }
}
