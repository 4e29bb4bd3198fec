package app.koin.global

import kotlin.Unit
import koin.ModuleContext
import koin.ModuleLoader
import koinmodule.DiModule

/**
 * Owns the single process-wide module context; get fails until startKoin has run.
 */
interface KoinManager {
    fun startKoin(appDeclaration: ModuleContext.() -> Unit): ModuleContext
    fun loadKoinModules(modules: DiModule, createEagerInstances: Boolean = false)
    fun get(): ModuleLoader
}
