/*
 * Process-wide holder that allows one Koin application to start, under a lock on this object, and
 * then serves its Koin container for later lookups and module loads.
 */
package app.koin.global

import kotlin.Unit
import org.koin.core.KoinApplication
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinApplicationHolder : KoinManager {
    private var koinApplication: Koin? = null
    private var appDeclaration: KoinApplication? = null

    private fun register(koinContext: KoinApplication) {
        // A second start throws KoinAppAlreadyStartedException before the new declaration runs.
        if (koinApplication != null) throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        appDeclaration = koinContext
        koinApplication = koinContext.koin
    }

    override fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = synchronized(this) {
        val lastApplication = KoinApplication.init()
        register(lastApplication)
        appDeclaration(lastApplication)
        // Runs after the declaration, so singletons marked eager in the modules it loaded are
        // created.
        lastApplication.createEagerInstances()
        return lastApplication
    }

    override fun loadKoinModules(modules: Module, createEagerInstances: Boolean) = synchronized(this) {
        get().loadModules(listOf(modules), createEagerInstances = createEagerInstances)
    }

    /**
     * Throws IllegalStateException until startKoin has registered an application.
     */
    override fun get() = koinApplication ?: error("KoinApplication has not been started")

}
