package teams

import app.di6.ComposedSessionFactory
import app.di6.StringDepsFactory
import app.team.TeamManager
import app.team.invite.TeamMembersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val teamsModule: Module = module {
    single<TeamManager> { ComposedSessionFactory.invoke(this, it) }
    viewModel<TeamMembersViewModel> { StringDepsFactory.invoke(this, it) }
}
