package app.di6

import android.content.Context
import app.auth2.TokenFlowProvider
import app.common.FileStore
import app.datastore.DatastoreFactory
import app.datastore.DatastoreProvider
import app.dispatch.CoroutineDispatchers
import app.folder.DeepLinkState
import app.folder.DocumentEditApi
import app.folder.DocumentQueryApi
import app.folder.DocumentSearchApi
import app.folder.KtorDocumentGroupService
import app.folder.KtorFolderService
import app.folder.SyncUseCase
import app.http.ClientEnvironment
import app.http.DeviceInfoSource
import app.http.HeadersSource
import app.http.HttpClientHolder
import app.http.SnHttpClient
import app.http.SnHttpConfig
import app.network.common.ApiClientConfigProvider
import app.network.common.CommonHeaderProvider
import app.network.common.CommonTokenManager
import app.network.common.EncryptionKeyProvider
import app.path.PathFactory
import app.settings.CommonDatabaseProvider
import app.settings.KeyProvider
import app.settings.SettingsStore
import app.settings.StorageHost
import app.settings2.ServerUrlsFactory
import app.token.TokenProvider
import app.validators.ValidatorRepo
import app.validators.ValidatorTimer
import app.consent3.DocumentPathResolver
import auth2.TokenRefresher
import analytics2.AppUidProvider
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule: Module = module(false, ModuleDefinitions::defineModules)

private object ModuleDefinitions {
    // Every definition is indexed in the module; singletons are also queued for eager creation
    // when the module is created at start.
    fun defineModules(module: Module) {
        // A factory, not a singleton: every lookup of ApiClientConfigProvider or ClientEnvironment
        // builds a new instance, so nothing is queued for creation at start.
        val authInstance = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ApiClientConfigProvider::class, null, {
            ApiClientConfigProvider(get(Context::class, null, null), get(ServerUrlsFactory::class, null, null), false)
        }, Kind.Factory, emptyList()))
        module.indexPrimaryType(authInstance)
        val authModule = KoinDefinition(module, authInstance)
        // SnHttpClient asks for ClientEnvironment, so it gets a fresh ApiClientConfigProvider each
        // time the client itself is built.
        authModule.bind(ClientEnvironment::class)

        val networkInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CommonHeaderProvider::class, null, {
            CommonHeaderProvider(get(TokenFlowProvider::class, null, null), get(AppUidProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(networkInstance)
        // Only when the module is flagged to create at start is this singleton queued for eager
        // creation; module(false, ...) passes false here, so instances are built on first lookup.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(networkInstance)
        }
        val networkModule = KoinDefinition(module, networkInstance)
        // Binding HeadersSource lets SnHttpClient resolve this provider by that type; dropping the
        // bind leaves that lookup with no definition.
        networkModule.onOptions(null).bind(HeadersSource::class)

        val tokenInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CommonTokenManager::class, null, {
            CommonTokenManager(get(TokenProvider::class, null, null), get(TokenRefresher::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(tokenInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(tokenInstance)
        }
        val tokenModule = KoinDefinition(module, tokenInstance)
        // DeviceInfoSource resolves to the CommonTokenManager singleton, so SnHttpClient and any
        // other consumer share one token manager.
        tokenModule.onOptions(null).bind(DeviceInfoSource::class)

        val httpInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SnHttpClient::class, null, {
            // The OIDC base URL is read once, when the singleton is first built; a later change in
            // ServerUrlsFactory does not reach this client.
            val oidcBaseUrl = get<ServerUrlsFactory>(ServerUrlsFactory::class, null, null).create().baseUrl()
            SnHttpClient(
                get(DeviceInfoSource::class, null, null),
                get(HeadersSource::class, null, null),
                get(ClientEnvironment::class, null, null),
                get(HttpClientHolder::class, null, null),
                SnHttpConfig(oidcBaseUrl, false, false)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(httpInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(httpInstance)
        }
        // No secondary type is bound, so consumers must ask for SnHttpClient by its concrete
        // class.
        val httpModule = KoinDefinition(module, httpInstance)

        val cfgInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DeepLinkState::class, null, {
            DeepLinkState()
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(cfgInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(cfgInstance)
        }
        // DeepLinkState is one shared instance; SyncUseCase and KtorDocumentGroupService both read
        // and write the same state.
        val cfgModule = KoinDefinition(module, cfgInstance)

        val useCaseInstance2 = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, app.folder.SyncUseCase::class, null, {
            app.folder.SyncUseCase(
                get(SnHttpClient::class, null, null),
                get(DeepLinkState::class, null, null),
                get(HttpClientHolder::class, null, null)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(useCaseInstance2)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(useCaseInstance2)
        }
        val useCaseModule2 = KoinDefinition(module, useCaseInstance2)
        // ValidatorRepo resolves DocumentQueryApi, which lands here on SyncUseCase; removing this
        // bind leaves ValidatorRepo without that dependency.
        useCaseModule2.onOptions(null).bind(DocumentQueryApi::class)

        val createInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, KtorDocumentGroupService::class, null, {
            KtorDocumentGroupService(get(SnHttpClient::class, null, null), get(DeepLinkState::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(createInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(createInstance)
        }
        val createModule = KoinDefinition(module, createInstance)
        createModule.onOptions(null).bind(DocumentEditApi::class)

        val fetchTodoInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, KtorFolderService::class, null, {
            KtorFolderService(get(SnHttpClient::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(fetchTodoInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fetchTodoInstance)
        }
        val fetchTodoModule = KoinDefinition(module, fetchTodoInstance)
        // This bind is made straight on the definition, without onOptions, unlike its neighbours.
        fetchTodoModule.bind(DocumentSearchApi::class)

        val fetchEventInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EncryptionKeyProvider::class, null, {
            EncryptionKeyProvider(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(fetchEventInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fetchEventInstance)
        }
        val fetchEventModule = KoinDefinition(module, fetchEventInstance)
        // CommonDatabaseProvider resolves KeyProvider, so it always receives this
        // EncryptionKeyProvider singleton.
        fetchEventModule.onOptions(null).bind(KeyProvider::class)

        val settingsInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CommonDatabaseProvider::class, null, {
            CommonDatabaseProvider(get(Context::class, null, null), get(KeyProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(settingsInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(settingsInstance)
        }
        val settingsModule = KoinDefinition(module, settingsInstance)
        // SettingsStore depends on StorageHost, which is this database provider; the chain is
        // EncryptionKeyProvider, then CommonDatabaseProvider, then SettingsStore.
        settingsModule.onOptions(null).bind(StorageHost::class)

        val cacheInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SettingsStore::class, null, {
            SettingsStore(get(StorageHost::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(cacheInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(cacheInstance)
        }
        val cacheModule = KoinDefinition(module, cacheInstance)
        // onOptions with null adds no options and binds no extra type; SettingsStore is found only
        // by its own class.
        cacheModule.onOptions(null)

        val dashInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DatastoreFactory::class, null, {
            DatastoreFactory(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(dashInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(dashInstance)
        }
        val dashModule = KoinDefinition(module, dashInstance)
        // ValidatorTimer asks for DatastoreProvider, which this bind maps to the DatastoreFactory
        // singleton.
        dashModule.onOptions(null).bind(DatastoreProvider::class)

        val todoInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ValidatorTimer::class, null, {
            ValidatorTimer(get(DatastoreProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(todoInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(todoInstance)
        }
        val todoModule = KoinDefinition(module, todoInstance)
        todoModule.onOptions(null)

        val syncInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ValidatorRepo::class, null, {
            // Resolving ValidatorRepo pulls in SyncUseCase, SnHttpClient, SettingsStore, its
            // database and key provider, and the datastore, all at the first lookup.
            ValidatorRepo(
                get(DocumentQueryApi::class, null, null),
                get(SettingsStore::class, null, null),
                get(ValidatorTimer::class, null, null)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(syncInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(syncInstance)
        }
        val syncModule = KoinDefinition(module, syncInstance)
        syncModule.onOptions(null)

        val consentInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, FileStore::class, null, {
            FileStore(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(consentInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(consentInstance)
        }
        val consentModule = KoinDefinition(module, consentInstance)
        // DocumentPathResolver resolves PathFactory, so it is handed this FileStore singleton.
        consentModule.onOptions(null).bind(PathFactory::class)

        val pathInstance = SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DocumentPathResolver::class, null, {
            DocumentPathResolver(get(PathFactory::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(pathInstance)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(pathInstance)
        }
        val pathModule = KoinDefinition(module, pathInstance)
        pathModule.onOptions(null)

        // A factory: each lookup calls CoroutineDispatchers.getDefault() again rather than keeping
        // the first result.
        val useCaseInstance = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CoroutineDispatchers::class, null, {
            CoroutineDispatchers.getDefault()
        }, Kind.Factory, emptyList()))
        module.indexPrimaryType(useCaseInstance)
        val useCaseModule = KoinDefinition(module, useCaseInstance)
    }
}
