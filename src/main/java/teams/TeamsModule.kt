package teams

import app.di6.ComponentFactory
import app.di6.ComposedSessionFactory
import app.di6.StringDepsFactory
import app.di6.TemplateFactory
import app.di6.ViewModelRepoFactory
import app.di6.WrappedRepositoryFactory
import app.team.FlagPreferences
import app.team.TeamManager
import app.team.invite.TeamMembersViewModel
import app.teams2.CreateTeamViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import team.TeamsViewModel
import teamdetails.TeamDetailsViewModel

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val teamsModule: Module = module {
    single<TeamManager> { ComposedSessionFactory.invoke(this, it) }
    viewModel<CreateTeamViewModel> { WrappedRepositoryFactory().invoke(this, it) as CreateTeamViewModel }
    viewModel<TeamDetailsViewModel> { TemplateFactory.invoke(this, it) }
    viewModel<TeamMembersViewModel> { StringDepsFactory.invoke(this, it) }
    viewModel<screen.teams.members.TeamMembersViewModel> { ComponentFactory.invoke(this, it) }
    viewModel<TeamsViewModel> { ViewModelRepoFactory().invoke(this, it) as TeamsViewModel }
    single<FlagPreferences> { FlagPreferences(get()) }
}
