package app.di.services

import android.content.Context
import app.errors.ErrorHandler
import app.errors3.ErrorMapper
import app.network.api.PlatformVersionApi
import app.settings2.AppPreferences
import app.update.UpdateChecker
import app.update.UpdateRepository

/**
 * Returns the same module instance on every call, because it is built once at top level.
 */
public fun getServicesModule(): ui0.a_2 {
    return servicesModule
}

// Both definitions are singletons registered under the root scope qualifier.
private val servicesModule: ui0.a_2 = aj0.b_2.b(false, { module: ui0.a_2 ->
    val rootScopeQualifier: xi0.c_2 = yi0.c_2.e.a()

    // The lambda runs on first lookup, so ErrorMapper, PlatformVersionApi and AppPreferences need
    // only be registered by then, not when this module is built.
    val repositoryFactory = si0.e_2(
        qi0.a_2(
            rootScopeQualifier,
            UpdateRepository::class,
            null,
            { scope: zi0.a_2, _: wi0.a_2 ->
                UpdateRepository(
                    errorMapper = scope.e<ErrorMapper>(ErrorMapper::class, null, null),
                    platformVersionApi = scope.e<PlatformVersionApi>(PlatformVersionApi::class, null, null),
                    settings = scope.e<AppPreferences>(AppPreferences::class, null, null)
                )
            },
            qi0.d_2.Singleton,
            emptyList()
        )
    )
    module.g(repositoryFactory)
    if (module.e()) {
        module.i(repositoryFactory)
    }
    vi0.a_2.b(qi0.e_2(module, repositoryFactory), null)

    // UpdateRepository is resolved from the same scope, so the checker reuses the singleton
    // defined above.
    val checkerFactory = si0.e_2(
        qi0.a_2(
            rootScopeQualifier,
            UpdateChecker::class,
            null,
            { scope: zi0.a_2, _: wi0.a_2 ->
                UpdateChecker(
                    updateRepository = scope.e<UpdateRepository>(UpdateRepository::class, null, null),
                    logger = scope.e<ErrorHandler>(ErrorHandler::class, null, null),
                    appContext = scope.e<Context>(Context::class, null, null)
                )
            },
            qi0.d_2.Singleton,
            emptyList()
        )
    )
    module.g(checkerFactory)
    if (module.e()) {
        module.i(checkerFactory)
    }
    vi0.a_2.b(qi0.e_2(module, checkerFactory), null)
}, 1, null)
