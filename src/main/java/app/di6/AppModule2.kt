/*
 * Sets up the app's dependencies as one Koin module, built directly from Koin's definition classes
 * rather than its DSL, so the file opts in to Koin's internal API. Each entry wraps a constructor
 * lambda in a BeanDefinition in the root scope, indexes it under its own class, and can add one
 * secondary interface type through bind. Of the seventeen definitions, ApiClientConfigProvider and
 * CoroutineDispatchers are factories and the rest are singletons. The lambdas run only when a type
 * is first looked up, so the order of registration puts no limit on which definition may ask for
 * another. The network chain ends in SnHttpClient, which the Ktor services share, and the storage
 * chain ends in SettingsStore; ValidatorRepo draws on both.
 */
@file:OptIn(KoinInternalApi::class)
package app.di6

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import android.content.Context
import app.auth2.TokenFlowProvider
import app.common.FileStore
import app.datastore.DatastoreFactory
import app.datastore.DatastoreProvider
import app.dispatch.CoroutineDispatchers
import app.folder.FileResponseSaver
import app.folder.DocumentEditApi
import app.folder.DocumentQueryApi
import app.folder.DocumentSearchApi
import app.folder.KtorDocumentGroupService
import app.folder.KtorFolderService
import app.folder.KtorDocumentService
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
import org.koin.dsl.bind
import org.koin.dsl.module

// Koin's root scope qualifier (its own constant is internal to Koin): definitions live in the root scope.
private val rootScopeQualifier: StringQualifier = named("_root_")

// The module is not created at start, so its singletons are built on first lookup.
private const val createdAtStart = false

/**
 * Koin's module builder creates the Module with this flag and passes it to defineModules; the same
 * constant guards each prepareForCreationAtStart call below, so the two agree.
 */
val appModule: Module = module(createdAtStart, ModuleDefinitions::defineModules)

private object ModuleDefinitions {
    // Every definition is indexed in the module; singletons are also queued for eager creation
    // when the module is created at start.
    fun defineModules(module: Module) {
        // A factory, so every lookup of ApiClientConfigProvider or ClientEnvironment builds a new
        // instance from the current Context and ServerUrlsFactory; SnHttpClient, a singleton,
        // takes one such instance when it is first built and keeps it.
        val authInstance = FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ApiClientConfigProvider::class, null, {
            ApiClientConfigProvider(get(Context::class, null, null), get(ServerUrlsFactory::class, null, null), false)
        }, Kind.Factory, emptyList()))
        // indexPrimaryType stores the instance factory under a key made of
        // ApiClientConfigProvider, no qualifier and the root scope, and a lookup for that type
        // finds it through this key.
        module.indexPrimaryType(authInstance)
        val authModule = KoinDefinition(module, authInstance)
        // bind adds ClientEnvironment as a secondary type of the same definition, so
        // get(ClientEnvironment::class) in the SnHttpClient lambda returns an
        // ApiClientConfigProvider.
        authModule.bind(ClientEnvironment::class)

        // One CommonHeaderProvider is built from the token flow and the app UID on first lookup
        // and then reused; through the bind below it also answers lookups for HeadersSource.
        val networkInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, CommonHeaderProvider::class, null, {
            CommonHeaderProvider(get(TokenFlowProvider::class, null, null), get(AppUidProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(networkInstance)
        // createdAtStart is the constant false, so this branch is skipped, and every later check
        // of the same constant is skipped too.
        if (createdAtStart) {
            module.prepareForCreationAtStart(networkInstance)
        }
        val networkModule = KoinDefinition(module, networkInstance)
        // Given null, onOptions returns the definition unchanged, so the bind applies to this
        // definition; the later onOptions(null) calls that have no bind leave their definitions
        // reachable only by their own class.
        networkModule.onOptions(null).bind(HeadersSource::class)

        val tokenInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, CommonTokenManager::class, null, {
            CommonTokenManager(get(TokenProvider::class, null, null), get(TokenRefresher::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(tokenInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(tokenInstance)
        }
        val tokenModule = KoinDefinition(module, tokenInstance)
        // DeviceInfoSource resolves to this CommonTokenManager singleton, and SnHttpClient takes
        // it under that type.
        tokenModule.onOptions(null).bind(DeviceInfoSource::class)

        val httpInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SnHttpClient::class, null, {
            // The API base URL is read once, when the singleton is first built; a later change in
            // ServerUrlsFactory does not reach this client.
            val oidcBaseUrl = get<ServerUrlsFactory>(ServerUrlsFactory::class, null, null).create().apiUrl
            // On the first lookup, building SnHttpClient builds CommonTokenManager,
            // CommonHeaderProvider and one ApiClientConfigProvider in turn; that single client is
            // then handed to KtorDocumentService, KtorDocumentGroupService and KtorFolderService.
            SnHttpClient(
                get(DeviceInfoSource::class, null, null),
                get(HeadersSource::class, null, null),
                get(ClientEnvironment::class, null, null),
                get(HttpClientHolder::class, null, null),
                SnHttpConfig(oidcBaseUrl, false, false)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(httpInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(httpInstance)
        }
        val httpModule = KoinDefinition(module, httpInstance)

        // FileResponseSaver takes no dependencies from Koin, so its lambda resolves nothing else.
        val cfgInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, FileResponseSaver::class, null, {
            FileResponseSaver()
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(cfgInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(cfgInstance)
        }
        // FileResponseSaver is one shared instance; KtorDocumentService and KtorDocumentGroupService
        // both save responses through it.
        val cfgModule = KoinDefinition(module, cfgInstance)

        // KtorDocumentService receives the shared SnHttpClient and FileResponseSaver and is also
        // handed HttpClientHolder directly, which SnHttpClient receives as well.
        val useCaseInstance2 = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, KtorDocumentService::class, null, {
            KtorDocumentService(
                get(SnHttpClient::class, null, null),
                get(FileResponseSaver::class, null, null),
                get(HttpClientHolder::class, null, null)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(useCaseInstance2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(useCaseInstance2)
        }
        val useCaseModule2 = KoinDefinition(module, useCaseInstance2)
        // ValidatorRepo resolves DocumentQueryApi, which lands here on KtorDocumentService; removing this
        // bind leaves ValidatorRepo without that dependency.
        useCaseModule2.onOptions(null).bind(DocumentQueryApi::class)

        // KtorDocumentGroupService answers lookups for DocumentEditApi and shares the same
        // SnHttpClient and FileResponseSaver singletons as KtorDocumentService.
        val createInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, KtorDocumentGroupService::class, null, {
            KtorDocumentGroupService(get(SnHttpClient::class, null, null), get(FileResponseSaver::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(createInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(createInstance)
        }
        val createModule = KoinDefinition(module, createInstance)
        createModule.onOptions(null).bind(DocumentEditApi::class)

        val fetchTodoInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, KtorFolderService::class, null, {
            KtorFolderService(get(SnHttpClient::class, null, null), get(HttpClientHolder::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(fetchTodoInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(fetchTodoInstance)
        }
        val fetchTodoModule = KoinDefinition(module, fetchTodoInstance)
        // Here bind is called without onOptions; since onOptions(null) changes nothing, the result
        // is the same as in the other binds, and DocumentSearchApi resolves to this
        // KtorFolderService.
        fetchTodoModule.bind(DocumentSearchApi::class)

        // EncryptionKeyProvider is exposed as KeyProvider, the type CommonDatabaseProvider asks
        // for, so the database is built with this key provider.
        val fetchEventInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, EncryptionKeyProvider::class, null, {
            EncryptionKeyProvider(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(fetchEventInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(fetchEventInstance)
        }
        val fetchEventModule = KoinDefinition(module, fetchEventInstance)
        fetchEventModule.onOptions(null).bind(KeyProvider::class)

        // Worked chain: the first get(SettingsStore) resolves StorageHost to this
        // CommonDatabaseProvider, which resolves KeyProvider to EncryptionKeyProvider; all three
        // are then cached, and later lookups return the same objects.
        val settingsInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, CommonDatabaseProvider::class, null, {
            CommonDatabaseProvider(get(Context::class, null, null), get(KeyProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(settingsInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(settingsInstance)
        }
        val settingsModule = KoinDefinition(module, settingsInstance)
        settingsModule.onOptions(null).bind(StorageHost::class)

        // SettingsStore is looked up only by its own class, which is how ValidatorRepo asks for
        // it.
        val cacheInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsStore::class, null, {
            SettingsStore(get(StorageHost::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(cacheInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(cacheInstance)
        }
        val cacheModule = KoinDefinition(module, cacheInstance)
        cacheModule.onOptions(null)

        // DatastoreFactory answers lookups for DatastoreProvider, the type ValidatorTimer asks
        // for.
        val dashInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DatastoreFactory::class, null, {
            DatastoreFactory(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(dashInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(dashInstance)
        }
        val dashModule = KoinDefinition(module, dashInstance)
        dashModule.onOptions(null).bind(DatastoreProvider::class)

        // A single ValidatorTimer is shared by ValidatorRepo and by any other lookup of
        // ValidatorTimer.
        val todoInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, ValidatorTimer::class, null, {
            ValidatorTimer(get(DatastoreProvider::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(todoInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(todoInstance)
        }
        val todoModule = KoinDefinition(module, todoInstance)
        todoModule.onOptions(null)

        val syncInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, ValidatorRepo::class, null, {
            // Resolving ValidatorRepo pulls in KtorDocumentService, SnHttpClient, SettingsStore, its
            // database and key provider, and the datastore, all at the first lookup.
            ValidatorRepo(
                get(DocumentQueryApi::class, null, null),
                get(SettingsStore::class, null, null),
                get(ValidatorTimer::class, null, null)
            )
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(syncInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(syncInstance)
        }
        val syncModule = KoinDefinition(module, syncInstance)
        syncModule.onOptions(null)

        // FileStore is bound as PathFactory below, so DocumentPathResolver receives this single
        // FileStore built from Context.
        val consentInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, FileStore::class, null, {
            FileStore(get(Context::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(consentInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(consentInstance)
        }
        val consentModule = KoinDefinition(module, consentInstance)
        consentModule.onOptions(null).bind(PathFactory::class)

        val pathInstance = SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DocumentPathResolver::class, null, {
            DocumentPathResolver(get(PathFactory::class, null, null))
        }, Kind.Singleton, emptyList()))
        module.indexPrimaryType(pathInstance)
        if (createdAtStart) {
            module.prepareForCreationAtStart(pathInstance)
        }
        val pathModule = KoinDefinition(module, pathInstance)
        pathModule.onOptions(null)

        // A factory: each lookup reads CoroutineDispatchers.default again; it is one shared
        // instance.
        val useCaseInstance = FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, CoroutineDispatchers::class, null, {
            // The lambda returns the existing CoroutineDispatchers.default value instead of
            // building one, so whether lookups get the same object depends on that property, not
            // on Koin.
            CoroutineDispatchers.default
        }, Kind.Factory, emptyList()))
        // Indexed only under CoroutineDispatchers, with no secondary type; as a factory it has no
        // creation-at-start branch.
        module.indexPrimaryType(useCaseInstance)
        val useCaseModule = KoinDefinition(module, useCaseInstance)
    }
}
