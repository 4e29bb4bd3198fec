@file:OptIn(KoinInternalApi::class)

package app.di5

import android.content.Context
import app.cache.Base64ImageCache
import app.cache.LocalSignFileStore
import app.cache.NameSource
import app.cache.SignFileStore
import app.cache.SignFileUploader
import app.document.state.SignRepository
import app.fcm.DefaultTokenRepository
import app.fcm.FcmTokenSource
import app.fcm.TokenRepository
import app.network.api.ApiService
import app.reporting.ErrorReporter
import app.session2.LocalUserIdProvider
import app.session2.LocalUserStorage
import app.session2.SharedPrefsStorage
import app.session2.UserCache
import app.session2.UserCacheImpl
import app.session2.UserEntityDao
import app.session2.UserRepository
import com.google.gson.Gson
import data.sign.MultiSignApi
import data.sign.MultiSignSingleApi
import data.sign.MultiSignSingleApiImpl
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.core.annotation.KoinInternalApi

// The module is not created at start, so its singletons are built on first lookup.
private const val createdAtStart = false

val module: Module = module(createdAtStart, ModuleDefinition)

/**
 * Each definition follows the same order. It is built, passed to g, passed to i when e() is true
 * (Singleton entries only), then given any extra bound types.
 */
private object ModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val rootScope = named("_root_")

        // Singletons are prepared for eager creation when the module is created at start.
        val userCacheFactory = SingleInstanceFactory(
            BeanDefinition(rootScope, UserCacheImpl::class, null, GsonService, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(userCacheFactory)
        // Factory definitions never take this step; only the Singleton ones do.
        if (createdAtStart) {
            module.prepareForCreationAtStart(userCacheFactory)
        }
        // The single UserCacheImpl instance is also resolvable as UserCache and
        // LocalUserIdProvider, so both types share one object.
        KoinDefinition(module, userCacheFactory).onOptions(null).binds(arrayOf<KClass<*>>(UserCache::class, LocalUserIdProvider::class))

        // Factory kind: every resolution builds a new SharedPrefsStorage from the Context.
        val prefsStorageFactory = FactoryInstanceFactory(
            BeanDefinition(rootScope, SharedPrefsStorage::class, null, ContextService, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(prefsStorageFactory)
        KoinDefinition(module, prefsStorageFactory).onOptions(null)

        val userRepositoryFactory = SingleInstanceFactory(
            BeanDefinition(rootScope, UserRepository::class, null, SessionService, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(userRepositoryFactory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(userRepositoryFactory)
        }
        KoinDefinition(module, userRepositoryFactory)
        KoinDefinition(module, userRepositoryFactory).bind(app.account.UserAccount::class)

        val base64RepositoryFactory = FactoryInstanceFactory(
            BeanDefinition(rootScope, SignFileUploader::class, null, PairService, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(base64RepositoryFactory)
        KoinDefinition(module, base64RepositoryFactory)

        val imageFileStoreFactory = FactoryInstanceFactory(
            BeanDefinition(rootScope, LocalSignFileStore::class, null, ContextStore, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(imageFileStoreFactory)
        // LocalSignFileStore is the type resolved as SignFileStore by PairService and
        // ManagerService. Being a Factory, each of those receives its own instance.
        KoinDefinition(module, imageFileStoreFactory).onOptions(null).binds(arrayOf<KClass<*>>(SignFileStore::class))

        // Registered under MultiSignSingleApi while RepositoryService builds
        // MultiSignSingleApiImpl, so consumers must request the MultiSignSingleApi type.
        val multiSignFactory = SingleInstanceFactory(
            BeanDefinition(rootScope, MultiSignSingleApi::class, null, RepositoryService, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(multiSignFactory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(multiSignFactory)
        }
        KoinDefinition(module, multiSignFactory)

        val signRepositoryFactory = SingleInstanceFactory(
            BeanDefinition(rootScope, SignRepository::class, null, ManagerService, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(signRepositoryFactory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(signRepositoryFactory)
        }
        KoinDefinition(module, signRepositoryFactory).onOptions(null)

        val tokenRepositoryFactory = SingleInstanceFactory(
            BeanDefinition(rootScope, DefaultTokenRepository::class, null, UseCaseService, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(tokenRepositoryFactory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(tokenRepositoryFactory)
        }
        // DefaultTokenRepository is also resolvable as TokenRepository, sharing the singleton.
        KoinDefinition(module, tokenRepositoryFactory).onOptions(null).bind(TokenRepository::class)
    }

    // Providers ignore params; all constructor arguments come from the scope at creation time, so
    // each dependency must be resolvable when the instance is first built.
    object SessionService : Function2<Scope, ParametersHolder, UserRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): UserRepository {
            return UserRepository(
                scope.get<ApiService>(ApiService::class, null, null),
                scope.get<UserCache>(UserCache::class, null, null),
                scope.get<ErrorReporter>(ErrorReporter::class, null, null)
            )
        }
    }

    // SignFileUploader is a Factory, so a new one is built per resolution, each with a fresh
    // SignFileStore.
    object PairService : Function2<Scope, ParametersHolder, SignFileUploader> {
        override fun invoke(scope: Scope, params: ParametersHolder): SignFileUploader {
            return SignFileUploader(
                scope.get<SignFileStore>(SignFileStore::class, null, null),
                scope.get<NameSource>(NameSource::class, null, null)
            )
        }
    }

    object RepositoryService : Function2<Scope, ParametersHolder, MultiSignSingleApi> {
        override fun invoke(scope: Scope, params: ParametersHolder): MultiSignSingleApi {
            return MultiSignSingleApiImpl(scope.get<MultiSignApi>(MultiSignApi::class, null, null))
        }
    }

    object ContextService : Function2<Scope, ParametersHolder, SharedPrefsStorage> {
        override fun invoke(scope: Scope, params: ParametersHolder): SharedPrefsStorage {
            return SharedPrefsStorage(scope.get<Context>(Context::class, null, null))
        }
    }

    object ContextStore : Function2<Scope, ParametersHolder, LocalSignFileStore> {
        override fun invoke(scope: Scope, params: ParametersHolder): LocalSignFileStore {
            return LocalSignFileStore(scope.get<Context>(Context::class, null, null))
        }
    }

    // UserCacheImpl is a Singleton, so the Gson, UserEntityDao and LocalUserStorage resolved here
    // stay held for the life of that instance.
    object GsonService : Function2<Scope, ParametersHolder, UserCacheImpl> {
        override fun invoke(scope: Scope, params: ParametersHolder): UserCacheImpl {
            return UserCacheImpl(
                scope.get<Gson>(Gson::class, null, null),
                scope.get<UserEntityDao>(UserEntityDao::class, null, null),
                scope.get<LocalUserStorage>(LocalUserStorage::class, null, null)
            )
        }
    }

    // SignRepository depends on the UserRepository and MultiSignSingleApi singletons defined above
    // and on the factory-built image repositories. Changing any of those kinds changes what this
    // shares.
    object ManagerService : Function2<Scope, ParametersHolder, SignRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): SignRepository {
            return SignRepository(
                scope.get<UserRepository>(UserRepository::class, null, null),
                scope.get<MultiSignSingleApi>(MultiSignSingleApi::class, null, null),
                scope.get<ApiService>(ApiService::class, null, null),
                scope.get<SignFileStore>(SignFileStore::class, null, null),
                scope.get<SignFileUploader>(SignFileUploader::class, null, null),
                scope.get<Base64ImageCache>(Base64ImageCache::class, null, null),
                scope.get<Context>(Context::class, null, null)
            )
        }
    }

    // DefaultTokenRepository takes only FcmTokenSource; it is built once, as a Singleton.
    object UseCaseService : Function2<Scope, ParametersHolder, DefaultTokenRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): DefaultTokenRepository {
            return DefaultTokenRepository(scope.get<FcmTokenSource>(FcmTokenSource::class, null, null))
        }
    }
}
