/*
 * Builds a Koin module that registers DocumentListViewModel as a factory in the root scope. It
 * calls Koin's lower-level definition classes directly instead of the factory DSL, which needs the
 * opt-in to internal API. Each lookup builds a new view model whose repository, mapper and opener
 * are resolved from the same container.
 */
@file:OptIn(KoinInternalApi::class)

package inject

import app.document.actions.DocumentOpener
import org.koin.dsl.module
import app.documents.list2.DocumentListViewModel
import app.folders3.DocumentRepository
import app.mapping.DocumentLocalListMapper
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

// Koin's root scope qualifier (its own constant is internal to Koin): the definition lives in the root scope.
private val rootScopeQualifier: StringQualifier = named("_root_")

/**
 * Passing false means the module's instances are not created at start; configure runs while the
 * module is built.
 */
val serviceModule: Module = module(false) { configure() }

private fun Module.configure() {
    // Factory definition of DocumentListViewModel in the root scope
    val definition = BeanDefinition(
        rootScopeQualifier,
        DocumentListViewModel::class,
        null,
        { _: ParametersHolder ->
            DocumentListViewModel(
                documentUseCase = get(DocumentRepository::class, null, null),
                documentLocalListMapper = get(DocumentLocalListMapper::class, null, null),
                actionDispatcher = get(DocumentOpener::class, null, null),
            )
        },
        Kind.Factory,
        emptyList(),
    )
    // A FactoryInstanceFactory creates a new instance on every request, matching Kind.Factory.
    val instanceFactory = FactoryInstanceFactory(definition)
    // Registers the factory under its primary type without a qualifier, so plain lookups by
    // DocumentListViewModel find it.
    indexPrimaryType(instanceFactory)
    KoinDefinition(this, instanceFactory)
}
