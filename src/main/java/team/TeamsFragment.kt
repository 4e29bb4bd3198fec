/*
 * Displays a list of teams, lets the user open or join one, and starts team creation. The view
 * model's loading, teamItems, selectedTeam and selectedTeamId streams drive the screen. Each list
 * render hides the progress bar, toggles the empty view and then runs any pending actions stored
 * in the fragment arguments. Tapping a team, or a KeyValueRoute action, goes through
 * confirmJoinTeam, which either routes to the team or shows the join dialog. The dialog's answer
 * calls joinTeam or cancelRequest, and successful creation results trigger a refresh.
 */
package team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.dialog3.onButtonClicked
import app.documents4.FolderType
import app.navigation.route.KeyValueRoute
import app.navigation.route.TeamRoute
import app.paywall2.Feature
import app.route2.ExtraActionsWrapper
import app.signing2.sendWithRetry
import app.ui.binding.TeamsBinding
import app.util2.ContextUtils
import app.util2.hide
import app.util2.observeLiveData
import app.util2.setUpRecyclerView
import app.util2.setVisibleOrGone
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.appbar.AppBarLayout
import com.meltadex.android.R
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.teams2.createTeamIntent
import events.ScreenOpened
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.ViewIds

class TeamsFragment : BaseFragment(R.layout.fragment_teams_2),
    ViewModelOwner<TeamsViewModel>,
    JoinTeamDialog {

    override val viewModel: TeamsViewModel by viewModel()

    private val viewBinding: TeamsBinding by viewBinding(TeamsBinding::bind)

    /**
     * Created with the fragment rather than the view, so every view setup reuses this instance and
     * the item count that openCreateTeam reads.
     */
    private val adapter = TeamsAdapter().apply {
        onItemClick = { team -> confirmJoinTeam(team.id, team.name) }
    }

    private fun confirmJoinTeam(id: String, name: String) {
        // checkPendingRole decides the branch: the first callback opens the team and the second
        // asks for confirmation.
        viewModel.checkPendingRole(id, {
            routeTo(TeamRoute(id))
        }, {
            showJoinTeamDialog(id, name)
        })
    }

    private fun setupViews() {
        viewBinding.fab.setOnClickListener { onAddTeamClicked() }
        (activity as? MainActivityMVVM)?.setupDrawerToggle(
            view?.findViewById(
                ViewIds.toolbar
            )
        )
        view?.findViewById<Toolbar>(ViewIds.toolbar)?.setTitle(getString(R.string.teams))
        view?.findViewById<AppBarLayout>(ViewIds.appBar)?.setExpanded(true, true)
        viewBinding.emptyFolder.setFolderType(FolderType.TEAMS)

        with(viewBinding) {
            swipeRefresh.setOnRefreshListener { viewModel.refreshTeams() }
            swipeRefresh.setColorSchemeColors(
                ContextUtils.getColor(
                    swipeRefresh.context,
                    R.color.main_blue
                )
            )

            recyclerView.setUpRecyclerView(adapter)
        }
    }

    private fun showJoinTeamDialog(id: String, name: String) {
        // Skipped when the fragment isn't visible, so nothing is shown and neither joinTeam nor
        // cancelRequest runs for that request.
        if (isVisible) {
            val onPositive: () -> Unit = { viewModel.joinTeam(id) }
            val onNegative: () -> Unit = { viewModel.cancelRequest(id) }
            observeLiveData(joinTeamDialogResult(name)) { result ->
                result.onButtonClicked(onPositive, onNegative)
            }
        }
    }

    private fun openCreateTeam() {
        // An empty list is checked against ONE_TEAM, otherwise UNLIMITED_TEAMS. Request code 8971
        // is the one onActivityResult matches to refresh.
        sendWithRetry(baseActivity, if (adapter.itemCount == 0) Feature.ONE_TEAM else Feature.UNLIMITED_TEAMS) {
            startActivityForResult(requireContext().createTeamIntent(), 8971)
        }
    }

    private fun processPendingActions()  {

        val actions = (arguments?.getSerializable("EXTRA_ACTIONS") as? ExtraActionsWrapper)?.actions.orEmpty()

        actions.forEach { action ->
            when (action) {
                is KeyValueRoute -> confirmJoinTeam(action.key, action.value)
            }
            // Arguments are reread on each pass so earlier removals persist, and dropping every
            // entry that shares this action's name keeps later renders from replaying it. Example:
            // actions [KeyValueRoute A, other B] end as an empty list, and only A calls
            // confirmJoinTeam.
            val filteredActions = (arguments?.getSerializable("EXTRA_ACTIONS") as? ExtraActionsWrapper)?.actions.orEmpty()
                .filter { item -> item.name != action.name }
            arguments?.putSerializable("EXTRA_ACTIONS", ExtraActionsWrapper(filteredActions))
        }
    }

    private fun renderTeams(teams: List<TeamContent>) {
        viewBinding.progressBar.hide()
        viewBinding.emptyFolder.setVisibleOrGone(teams.isEmpty())
        adapter.items = teams
        // An empty list opens team creation on every such render, not only on the first load.
        if (teams.isEmpty()) {
            openCreateTeam()
        } else {
            viewBinding.recyclerView.scrollToPosition(0)
        }
        processPendingActions()
    }

    fun onAddTeamClicked() {
        openCreateTeam()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Either code with RESULT_OK reloads the teams; other codes and cancelled results
                // are ignored.
                5466, 8971 -> viewModel.refreshTeams()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before setupViews wires the refresh and list views, and
        // ScreenOpened is published on each view creation.
        bindViewModel(this, this)
        observeLiveData(viewModel.selectedTeamId) { id -> routeTo(TeamRoute(id)) }
        observeLiveData(viewModel.loading) { isLoading -> viewBinding.swipeRefresh.isRefreshing = isLoading }
        observeLiveData(viewModel.teamItems) { renderTeams(it) }
        observeLiveData(viewModel.selectedTeam) { team -> showJoinTeamDialog(team.id, team.name) }
        setupViews()
        viewModel.publishEvent(ScreenOpened())
    }

    companion object {

        fun newInstance(actions: ExtraActionsWrapper?): TeamsFragment {
            return TeamsFragment().also {
                val args = Bundle()
                // A null wrapper is stored as is, and processPendingActions then treats it as no
                // actions.
                args.putSerializable("EXTRA_ACTIONS", actions)
                it.arguments = args
            }
        }
    }
}
