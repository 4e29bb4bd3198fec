/*
 * Builds a Koin module that registers UpdateRepository and UpdateChecker using hand-built
 * BeanDefinitions wrapped in SingleInstanceFactory. Each definition's lambda resolves its
 * dependencies from the scope that performs the lookup. UpdateChecker needs UpdateRepository, so
 * the first lookup of the checker also builds the repository singleton. Each factory is indexed by
 * its primary type and then wrapped in a KoinDefinition. Internal Koin APIs are used, so the file
 * opts in to them.
 */
@file:OptIn(KoinInternalApi::class)

package app.di.services

import android.content.Context
import app.errors.ErrorHandler
import app.errors3.ErrorMapper
import app.network.api.PlatformVersionApi
import app.settings2.AppPreferences
import app.update.UpdateChecker
import app.update.UpdateRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Returns the same Module instance on every call, because servicesModule is a top-level val that
 * is initialized once.
 */
public fun getServicesModule(): Module {
    return servicesModule
}

// Both definitions are singletons registered under the root scope qualifier.
// The module is not created at start, so its singletons are built on first lookup.
private const val createdAtStart = false

private val servicesModule: Module = module(createdAtStart) {
    val module: Module = this
    // Koin's root scope qualifier (its own constant is internal to Koin).
    val rootScopeQualifier: StringQualifier = named("_root_")

    val repositoryFactory = SingleInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            UpdateRepository::class,
            null,
            { _: ParametersHolder -> val scope: Scope = this
                // Every lookup passes null qualifiers, so ErrorMapper, PlatformVersionApi and
                // AppPreferences must be registered without a qualifier, or Koin's get throws when
                // the singleton is first built.
                UpdateRepository(
                    errorMapper = scope.get<ErrorMapper>(ErrorMapper::class, null, null),
                    api = scope.get<PlatformVersionApi>(PlatformVersionApi::class, null, null),
                    versionCache = scope.get<AppPreferences>(AppPreferences::class, null, null)
                )
            },
            Kind.Singleton,
            emptyList()
        )
    )
    // Indexing registers the factory under UpdateRepository's type key; without this step lookups
    // by that class would not find the definition.
    module.indexPrimaryType(repositoryFactory)
    // This branch is skipped while createdAtStart is false; setting it true would queue the
    // singleton for eager creation when Koin starts.
    if (createdAtStart) {
        module.prepareForCreationAtStart(repositoryFactory)
    }
    // Passing null applies no extra options, so no secondary types or overrides are added.
    KoinDefinition(module, repositoryFactory).onOptions(null)

    val checkerFactory = SingleInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            UpdateChecker::class,
            null,
            { _: ParametersHolder -> val scope: Scope = this
                UpdateChecker(
                    repository = scope.get<UpdateRepository>(UpdateRepository::class, null, null),
                    errorReporter = scope.get<ErrorHandler>(ErrorHandler::class, null, null),
                    context = scope.get<Context>(Context::class, null, null)
                )
            },
            Kind.Singleton,
            emptyList()
        )
    )
    module.indexPrimaryType(checkerFactory)
    if (createdAtStart) {
        module.prepareForCreationAtStart(checkerFactory)
    }
    KoinDefinition(module, checkerFactory).onOptions(null)
}
