package app.koin.global

import kotlin.Unit
import org.koin.core.KoinApplication as ModuleContext
import org.koin.core.Koin as ModuleLoader
import org.koin.core.module.Module as DiModule

/**
 * Owns the single process-wide module context; get fails until startKoin has run.
 */
interface KoinManager {
    fun startKoin(appDeclaration: ModuleContext.() -> Unit): ModuleContext
    fun loadKoinModules(modules: DiModule, createEagerInstances: Boolean = false)
    fun get(): ModuleLoader
}
