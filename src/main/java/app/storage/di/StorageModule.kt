/*
 * Registers PageRepository in a Koin module as a factory definition, built from Koin's internal
 * definition classes under the root scope qualifier. Each lookup runs the lambda, which resolves
 * PageDataSource and Context unqualified from the requesting scope; either one missing makes the
 * lookup fail.
 */
@file:OptIn(KoinInternalApi::class)

package app.storage.di

import android.content.Context
import app.pages2.PageDataSource
import app.pages2.PageRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Returns the single top-level module instance on every call.
 */
public fun getStorageModule(): Module {
    return storageModule
}

// A new PageRepository is created on every lookup.
private val storageModule: Module = module(false) {
    val repositoryFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            PageRepository::class,
            null,
            { _: ParametersHolder ->
                PageRepository(
                    dataSource = get<PageDataSource>(PageDataSource::class, null, null),
                    context = get<Context>(Context::class, null, null)
                )
            },
            Kind.Factory,
            emptyList()
        )
    )
    // Indexing under PageRepository's class is what lets lookups of that type reach this factory.
    indexPrimaryType(repositoryFactory)
    // Null options add no secondary types or overrides.
    KoinDefinition(this, repositoryFactory).onOptions(null)
}
