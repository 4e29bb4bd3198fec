/*
 * Loads DI modules into its own ModuleLoader. When INFO logging is enabled, it times the load and
 * logs the definition count. eagerInstances is forwarded as allowOverride, and eager instances are
 * never created during loading, so createEagerInstances must be called afterward.
 */
package app.di.container

import app.logging2.LogLevel
import app.util.Clock
import koin.module.DiModule

/**
 * Wraps a [ModuleLoader] and loads modules into it.
 */
class ModuleContext private constructor() {
    companion object Factory {
        fun create(): ModuleContext = ModuleContext()
    }
    val app: ModuleLoader = ModuleLoader()

    /**
     * Passed as allowOverride when loading modules.
     */
    private var eagerInstances: Boolean = true

    private fun loadModules(modules: List<DiModule>) {
        app.loadDefinitions(
            modules = modules,
            allowOverride = eagerInstances,
            createEagerInstances = false
        )
    }

    fun createEagerInstances() {
        app.createEagerInstances()
    }

    fun loadDefinitions(modules: List<DiModule>): ModuleContext {
        // Profile DI definition loading only when INFO logging is enabled
        if (app.logger.isEnabled(LogLevel.INFO)) {
            val start = Clock.nanoTime()
            loadModules(modules = modules)
            // Nanoseconds become milliseconds as a Double, so 2,500,000 ns gives 2.5 ms.
            val loadTime = (Clock.nanoTime() - start) / 1_000_000.0
            val totalCount = app.definitionLoader.definitionCount()
            app.logger.write(
                LogLevel.INFO,
                "Started $totalCount definitions in $loadTime ms"
            )
        } else {
            loadModules(modules = modules)
        }
        // Returning this allows chaining, e.g. create().loadDefinitions(m).createEagerInstances().
        return this
    }


}
