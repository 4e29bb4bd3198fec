package home

import app.dashboard.DashboardViewModel
import app.dashboard.DocumentListLoader
import app.dashboard.DrawerMenu
import app.di6.MultiDependencyFactory
import app.di6.SessionServicesFactory
import app.di6.SingleDependencyFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val homeModule: Module = module {
    single<DrawerMenu> { SingleDependencyFactory.invoke(this, it) }
    factory<DocumentListLoader> { MultiDependencyFactory().invoke(this, it) }
    viewModel<DashboardViewModel> { SessionServicesFactory.invoke(this, it) }
}
