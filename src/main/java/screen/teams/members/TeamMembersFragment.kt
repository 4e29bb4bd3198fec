package screen.teams.members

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
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.network.responses.teams.MemberItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Members page of a team: the member list, the team documents switch (admins only), inviting
 * members (admins only) and leaving the team.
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
            observeLiveData(showLeaveTeamDialog()) { button ->
                if (button == DialogButton.POSITIVE) viewModel.leaveTeam()
            }
        }
        observeLiveData(viewModel.uiState, ::render)
        // Leaving the team closes the team screen.
        observeLiveData(viewModel.leaveTeamEvent) { requireActivity().finish() }
    }

    companion object {
        private const val TEAM_ID_KEY = "TEAM_ID_KEY"

        fun newInstance(teamId: String): TeamMembersFragment = TeamMembersFragment().apply {
            arguments = Bundle().apply { putString(TEAM_ID_KEY, teamId) }
        }
    }
}
