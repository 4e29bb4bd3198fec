@file:OptIn(KoinInternalApi::class)

package app.di6

import android.content.Context
import app.document.mapping.DraftInviter
import app.download.DocumentDownloader
import app.network.api.ApiService
import app.session2.UserRepository
import app.sync.SyncRepository
import invites.InvitesRepository
import j10.ContextComponent
import java.util.regex.Pattern
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Koin's root scope qualifier (its own constant is internal to Koin): definitions live in the root scope.
private val rootScopeQualifier: StringQualifier = named("_root_")

/**
 * Every definition in this module is a factory, so each lookup builds a new instance rather than
 * reusing one.
 */
val syncModule: Module = module {
    // Each definition is a factory in the root scope, indexed by its primary type
    val componentFactory = FactoryInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            ContextComponent::class,
            null,
            { params ->
                // First definition parameter is the string argument
                val value: String = params.elementAt(0, String::class)
                // The Context is resolved from the container while the string comes from the
                // caller, so requesting ContextComponent without that parameter fails.
                ContextComponent(get(Context::class, null, null), value)
            },
            Kind.Factory,
            emptyList()
        )
    )
    indexPrimaryType(componentFactory)
    KoinDefinition(this, componentFactory)

    val invitesFactory = FactoryInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            InvitesRepository::class,
            null,
            { _ ->
                InvitesRepository(
                    get(DocumentDownloader::class, null, null),
                    get(DraftInviter::class, null, null),
                    get(SyncRepository::class, null, null),
                    get(UserRepository::class, null, null),
                    get(ApiService::class, null, null)
                )
            },
            Kind.Factory,
            emptyList()
        )
    )
    indexPrimaryType(invitesFactory)
    // Unlike the other definitions, this one is also passed through onOptions after being
    // registered.
    KoinDefinition(this, invitesFactory).onOptions(null)

    val patternFactory = FactoryInstanceFactory(
        BeanDefinition(
            rootScopeQualifier,
            Pattern::class,
            null,
            { _ -> Pattern.compile("\\{(.*?)\\}") },
            Kind.Factory,
            emptyList()
        )
    )
    indexPrimaryType(patternFactory)
    KoinDefinition(this, patternFactory)
}
