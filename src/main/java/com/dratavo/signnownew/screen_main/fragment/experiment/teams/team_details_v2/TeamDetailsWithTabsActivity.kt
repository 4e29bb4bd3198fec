/*
 * Shows one team as tabbed pages in a ViewPager2 linked to a TabLayout, and picks the toolbar menu
 * from the current page's menuState. Each TeamDetails value from the view model rebuilds the
 * PageContainer, adapter and tab mediator, then returns to the previously shown page. Selecting a
 * page stores it in _currentPage and invalidates the menu. Menu actions either change the page's
 * menu state or forward an event to its fragment. The team id is read from the intent extra set by
 * Launcher.start, which starts this screen for a result.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.teams.team_details_v2

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import ae.SearchScreen
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dratavo.signnownew.mvvm.routing.SearchRoute
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import fd.MenuState
import fd.PageContainer
import fd.TeamDetails
import fd.TeamPage
import gd.TeamPagerAdapter
import hd.TeamMembersEvent
import hd.TeamMembersFragment
import i8.FolderTypeResolver
import km.observe
import kotlinx.android.synthetic.main.activity_team_details_with_tabs.*
import wc.DocumentsFragment

class TeamDetailsWithTabsActivity : BaseActivity<TeamDetailsWithTabsViewModel>() {

    /**
     * Null when Launcher.start was given a null teamId.
     */
    private val _i_teamId by lazy { intent.getStringExtra(TEAM_ID_KEY) }

    private val _viewModel: TeamDetailsWithTabsViewModel by viewModel { parametersOf(_i_teamId) }

    /**
     * Assigned only in bindTeamDetails; the loading observer checks isInitialized before reading
     * it.
     */
    private lateinit var pageContainer: PageContainer
    private lateinit var adapter: TeamPagerAdapter
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Stays null until a page is selected. While null, the menu is empty and the edit and filter
     * actions do nothing beyond the menu-state call.
     */
    private var _currentPage: TeamPage? = null

    override fun getLayoutResId(): Int = R.layout.activity_team_details_with_tabs

    override fun getViewModel(): TeamDetailsWithTabsViewModel = _viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupPagerListener()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuState = _currentPage?.menuState

        // Both null and Hidden give the empty menu, and Documents and Templates share
        // menu_documents. Any other state throws, so a new MenuState subtype needs a branch here.
        // Example: a page in Edit state inflates menu_team_edit_mode.
        val menuRes = when {
            menuState == null -> R.menu.empty
            menuState is MenuState.Team.Hidden -> R.menu.empty
            menuState is MenuState.Team.Details -> R.menu.menu_team_details
            menuState is MenuState.Team.Edit -> R.menu.menu_team_edit_mode

            (menuState is MenuState.Documents) or (menuState is MenuState.Templates) -> R.menu.menu_documents
            else -> throw RuntimeException("unknown menu type : $menuState")
        }

        menuInflater.inflate(menuRes, menu)

        return true
    }

    /**
     * Returns true for every item, including ids that no branch handles.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_close_edit_team_mode -> {
                // The menu state changes before the fragment is checked, so on a page that is not
                // a TeamMembersFragment only the menu switches.
                applyMenuState(MenuState.Team.Details)
                (_currentPage?.fragment as? TeamMembersFragment ?: return true)
                    .handleEvent(TeamMembersEvent.EditMode.Off)
            }
            R.id.action_edit_team -> {
                applyMenuState(MenuState.Team.Edit)
                (_currentPage?.fragment as? TeamMembersFragment ?: return true)
                    .handleEvent(TeamMembersEvent.EditMode.On)
            }

            // Only a DocumentsFragment page shows the filter; on any other page the action is
            // ignored.
            R.id.action_filter -> (_currentPage?.fragment as? DocumentsFragment ?: return true)
                .showFilter()

            R.id.action_search -> openSearch()
        }

        return true
    }

    /**
     * Registered once in onCreate. The callback stays on viewPager while bindTeamDetails swaps
     * adapters.
     */
    private fun setupPagerListener() {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                _currentPage = pageContainer.pageAt(position)
                invalidateOptionsMenu()
            }
        })
    }

    /**
     * Nothing happens unless the page has a folder id and FolderTypeResolver returns a type for
     * it.
     */
    private fun openSearch() = pageContainer.folderIdOf(_currentPage)
        ?.let { id ->
            FolderTypeResolver.resolve(id)?.let { type ->
                routeTo(SearchRoute(SearchScreen.Args(id, type)))
            }
        }

    private fun bindTeamDetails(actionModel: TeamDetails) {
        pageContainer = PageContainer(
            actionModel.teamId,
            actionModel.folders,
            actionModel.isLoading
        )

        adapter = TeamPagerAdapter(this, pageContainer)
        viewPager.adapter = adapter

        setToolbar(toolbar, actionModel.name)

        // The old mediator is detached before a new one is attached, so earlier mediators stop
        // syncing tabs with the pager.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            pageContainer.pageAt(position)
                ?.let { tab.text = it.title }
        }.also { it.attach() }

        setupTabListener()

        // Jumps without animation back to the page that was shown before the rebind.
        _currentPage?.let {
            viewPager.setCurrentItem(pageContainer.indexOf(it), false)
        }
    }

    private fun applyMenuState(menuState: MenuState) {
        // The state is stored on the page object. invalidateOptionsMenu leads onCreateOptionsMenu
        // to read it again.
        _currentPage?.menuState = menuState
        invalidateOptionsMenu()
    }

    private fun setupTabListener() {
        // Clearing first keeps repeated bindTeamDetails calls from stacking listeners.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab taps only move the pager while it is idle. A tab selection that happens
                // during a swipe or settle does not restart the scroll.
                if ((viewPager.scrollState == SCROLL_STATE_IDLE) and (tab != null)) {
                    viewPager.setCurrentItem(tab!!.position, false)
                }
            }
        })
    }

    private fun observeViewModel() {
        _viewModel.apply {
            observe(getViewTeamDocsManagerValue()) { bindTeamDetails(it) }
            observe(getNavigationEventsValue()) { applyMenuState(it) }
            // pageContainer is lateinit, so a loading value arriving before the first team details
            // is ignored.
            observe(getLoadingValue()) {
                // Reloads only when the emitted loading value differs from the container's.
                // Example: a container built with isLoading true, followed by an emitted false,
                // calls loadTeam.
                if (::pageContainer.isInitialized && pageContainer.isLoading != it)
                    _viewModel.loadTeam(_i_teamId)
            }
        }
    }

    companion object Launcher {
        private const val TEAM_ID_KEY: String = "TEAM_ID_KEY"
        private const val REQUEST_CODE: Int = 5466

        /**
         * A null teamId is stored as a null extra, so _i_teamId is null for that launch.
         */
        fun start(fragment: Fragment, teamId: String?) {
            fragment.startActivityForResult(
                Intent(fragment.context, TeamDetailsWithTabsActivity::class.java)
                    .putExtra(TEAM_ID_KEY, teamId),
                REQUEST_CODE
            )
        }
    }
}
