package home

import app.dashboard.DrawerMenu
import app.di6.SingleDependencyFactory
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val homeModule: Module = module {
    single<DrawerMenu> { SingleDependencyFactory.invoke(this, it) }
}
