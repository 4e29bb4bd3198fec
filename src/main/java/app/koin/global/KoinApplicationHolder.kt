package app.koin.global

import kotlin.Unit
import org.koin.core.KoinApplication as ModuleContext
import org.koin.core.Koin as ModuleLoader
import org.koin.core.module.Module as DiModule
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinApplicationHolder : KoinManager {
    private var koinApplication: ModuleLoader? = null
    private var appDeclaration: ModuleContext? = null

    /**
     * Stores the context before the declaration runs, so a second start throws even if the first
     * declaration failed.
     */
    private fun register(koinContext: ModuleContext) {
        if (koinApplication != null) throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        appDeclaration = koinContext
        koinApplication = koinContext.koin
    }

    /**
     * Locked so two concurrent starts cannot both pass the already-started check.
     */
    override fun startKoin(appDeclaration: ModuleContext.() -> Unit): ModuleContext = synchronized(this) {
        val lastApplication = ModuleContext.init()
        register(lastApplication)
        appDeclaration(lastApplication)
        lastApplication.createEagerInstances()
        return lastApplication
    }

    override fun loadKoinModules(modules: DiModule, createEagerInstances: Boolean) = synchronized(this) {
        get().loadModules(listOf(modules), createEagerInstances = createEagerInstances)
    }

    /**
     * Reads without the lock; callers must start Koin before loading modules.
     */
    override fun get() = koinApplication ?: error("KoinApplication has not been started")

}
