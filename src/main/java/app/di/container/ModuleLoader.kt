package app.di.container

import app.di.binder.BinderDefinition
import app.di.definition.CoreQualifiers
import app.di.definition.DefinitionLoader
import app.di.definition.ScopeRegistry
import app.di.scope.Scope2
import app.logging2.Logger
import app.logging2.NoOpLogger
import app.util.Clock
import editor.cache.ParamCache
import koin.module.DiModule
import koin.module.flattenModules

/**
 * Holds the DI container state.
 *
 * Responsibilities:
 * - Load definitions
 * - Create and look up scopes
 * - Create eager instances
 */
class ModuleLoader {

    /**
     * Registry that creates and looks up scopes.
     */
    val registry = CoreQualifiers(this)

    /**
     * Current logger instance.
     */
    var logger: Logger = NoOpLogger()
        /**
         * Readable from outside, but only this class can replace it.
         */
        private set
    /**
     * Definition loader - loads and processes DiModule list.
     */
    val definitionLoader = DefinitionLoader(this)

    private val scopeRegistry = ScopeRegistry(this)

    private val propertyResolver = ParamCache(this)

    // ================== CREATE EAGER INSTANCES ==================

    fun createEagerInstances() {

        logger.debug("Create eager instances ...")
        val start = Clock.nanoTime()
        definitionLoader.createEagerInstances()
        // Converts nanoseconds to fractional milliseconds; for example, 2_500_000 ns gives 2.5 ms.
        val time = (Clock.nanoTime() - start) / 1_000_000.0
        logger.debug("Created eager instances in $time ms")
    }

    fun createInstance(name: String, definition: BinderDefinition, instanceContext: Any?): Scope2 {
        // Always creates a new scope and does no lookup by name, unlike resolveInstance.
        return registry.createScope(name = name, definition = definition, instanceContext = instanceContext)
    }

    fun resolveInstance(name: String, definition: BinderDefinition, instanceContext: Any? = null): Scope2 {
        // Returns any existing scope with this name. In that case definition and instanceContext
        // are ignored; they are used only when a new scope is created.
        return findInstance(name = name) ?: createInstance(name = name, definition = definition, instanceContext = instanceContext)
    }

    fun findInstance(name: String): Scope2? {
        return registry.findScope(name = name)
    }

    // ================== LOAD DEFINITIONS ==================

    /**
     * Loads DI modules and all their definitions.
     *
     * @param modules List of DiModule to load
     * @param allowOverride Passed to the definition loader when loading the modules
     * @param createEagerInstances If true, creates eager instances after loading
     */
    fun loadDefinitions(
        modules: List<DiModule>,
        allowOverride: Boolean = true,
        createEagerInstances: Boolean = false
    ) {

        // Flattened once so the definition loader and the scope registry see the same module list.
        val flattenedModules = modules.flattenModules()
        definitionLoader.loadModules(flattenedModules, allowOverride)
        registry.loadScopes(flattenedModules)
        // Create eager instances if requested
        if (createEagerInstances) {
            // Runs only after both definitions and scopes are loaded.
            this.createEagerInstances()
        }

    }
}
