package screen.teams.members

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.dialog3.DialogButton
import app.navigation.route.TeamRoute
import app.ui.binding.TeamMembersBinding2
import app.util2.observeLiveData
import app.util2.setUpRecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsContract
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.network.responses.teams.MemberItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import teamdetails.TeamDetailsViewModel

/**
 * Members page of a team: the member list, the team documents switch (admins only), inviting
 * members (admins only), removing members (the admin's edit menu) and leaving the team (the admin
 * closes it). While on screen it gives the team screen its menu.
 */
internal class TeamMembersFragment : BaseFragment(R.layout.fragment_team_members_r43),
    ViewModelOwner<TeamMembersViewModel>, TeamDialogOwner {

    private val teamId: String by lazy { requireArguments().getString(TEAM_ID_KEY).orEmpty() }

    override val viewModel: TeamMembersViewModel by viewModel { parametersOf(teamId) }

    private val viewBinding: TeamMembersBinding2 by viewBinding(TeamMembersBinding2::bind)

    private val adapter = TeamMembersAdapter(::onMemberClick, ::onMemberRemoveClick)

    /** Switches the member list between documents mode and removal mode. */
    fun dispatchAction(viewMode: TeamMembersAdapter.ViewMode) {
        adapter.setViewMode(viewMode)
    }

    private fun render(state: TeamUiState) {
        adapter.setMembers(state.members)
        viewBinding.documentsSwitch.isVisible = state.isCurrentUserAdmin
        // Set without a listener so rendering does not report a change back.
        viewBinding.documentsSwitch.setOnCheckedChangeListener(null)
        viewBinding.documentsSwitch.isChecked = state.docsForTeamEnabled
        viewBinding.documentsSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.updateDocsForTeamEnabled(checked)
        }
        viewBinding.actionFooter.setPrimaryBtnEnabled(state.isCurrentUserAdmin)
        viewBinding.actionFooter.setSecondaryBtnText(if (state.isCurrentUserAdmin) R.string.delete_team else R.string.team_leave_r43)
        showPanel()
    }

    private val teamScreen: TeamDetailsViewModel? get() = (activity as? TeamDetailsWithTabsActivity)?.viewModel

    private var panelShown = false

    /** The team screen's menu for this page, once a time it comes on screen: the admin's edit menu, else none. */
    private fun showPanel() {
        val state = viewModel.uiState.value ?: return
        if (!isResumed || panelShown) return
        panelShown = true
        adapter.setViewMode(TeamMembersAdapter.ViewMode.MemberDocumentsMode)
        teamScreen?.teamDetailsLiveData?.value =
            if (state.isCurrentUserAdmin) TeamDetailsContract.PanelState.ManagerPanelState else TeamDetailsContract.PanelState.MembersPanelState
    }

    override fun onResume() {
        super.onResume()
        showPanel()
    }

    override fun onPause() {
        super.onPause()
        panelShown = false
    }

    private fun onMemberClick(item: MemberItem) {
        // The program has no screen for one member's documents, so a tap on a row does nothing.
    }

    private fun onMemberRemoveClick(item: MemberItem) {
        observeLiveData(showMemberRemovalDialog()) { button ->
            if (button == DialogButton.POSITIVE) viewModel.updateMemberRole(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLifecycle(this, this)
        viewBinding.teamMembers.setUpRecyclerView(adapter)
        viewBinding.actionFooter.setPrimaryBtnText(R.string.invite_members)
        viewBinding.actionFooter.setPrimaryBtnOnClickListener { routeTo(TeamRoute.InviteTeamMembers(teamId)) }
        viewBinding.actionFooter.setSecondaryBtnText(R.string.team_leave_r43)
        viewBinding.actionFooter.setSecondaryBtnOnClickListener {
            val admin = viewModel.uiState.value?.isCurrentUserAdmin == true
            observeLiveData(if (admin) showDeleteTeamDialog() else showLeaveTeamDialog()) { button ->
                if (button == DialogButton.POSITIVE) viewModel.leaveTeam()
            }
        }
        observeLiveData(viewModel.uiState, ::render)
        // Leaving the team closes the team screen; the teams list reloads.
        observeLiveData(viewModel.leaveTeamEvent) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
        // Team documents turned on or off: the team screen shows or drops their page.
        observeLiveData(viewModel.docsEnabledState) { teamScreen?.loadingLiveData?.value = it }
    }

    companion object {
        private const val TEAM_ID_KEY = "TEAM_ID_KEY"

        fun newInstance(teamId: String): TeamMembersFragment = TeamMembersFragment().apply {
            arguments = Bundle().apply { putString(TEAM_ID_KEY, teamId) }
        }
    }
}
