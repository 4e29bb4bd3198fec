package app.di5

import android.content.Context
import app.cache.Base64ImageCache
import app.cache.Base64ImageRepository
import app.cache.ImageFileStore
import app.cache.ImageRepository
import app.cache.ImageSource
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

val module: ui0.a_2 = aj0.b_2.b(false, ModuleDefinition)

/**
 * Each definition follows the same order. It is built, passed to g, passed to i when e() is true
 * (Singleton entries only), then given any extra bound types.
 */
private object ModuleDefinition : Function1<ui0.a_2, Unit> {
    override fun invoke(module: ui0.a_2) {
        val rootScope = yi0.c_2.e

        // Singletons are prepared for eager creation when the module is created at start.
        val userCacheFactory = si0.e_2(
            qi0.a_2(rootScope.a(), UserCacheImpl::class, null, GsonService, qi0.d_2.Singleton, emptyList())
        )
        module.g(userCacheFactory)
        // Factory definitions never take this step; only the Singleton ones do.
        if (module.e()) {
            module.i(userCacheFactory)
        }
        // The single UserCacheImpl instance is also resolvable as UserCache and
        // LocalUserIdProvider, so both types share one object.
        aj0.a_2.b(
            vi0.a_2.b(qi0.e_2(module, userCacheFactory), null),
            arrayOf<KClass<*>>(UserCache::class, LocalUserIdProvider::class)
        )

        // Factory kind: every resolution builds a new SharedPrefsStorage from the Context.
        val prefsStorageFactory = si0.a_2(
            qi0.a_2(rootScope.a(), SharedPrefsStorage::class, null, ContextService, qi0.d_2.Factory, emptyList())
        )
        module.g(prefsStorageFactory)
        vi0.a_2.b(qi0.e_2(module, prefsStorageFactory), null)

        val userRepositoryFactory = si0.e_2(
            qi0.a_2(rootScope.a(), UserRepository::class, null, SessionService, qi0.d_2.Singleton, emptyList())
        )
        module.g(userRepositoryFactory)
        if (module.e()) {
            module.i(userRepositoryFactory)
        }
        qi0.e_2(module, userRepositoryFactory)

        val base64RepositoryFactory = si0.a_2(
            qi0.a_2(rootScope.a(), Base64ImageRepository::class, null, PairService, qi0.d_2.Factory, emptyList())
        )
        module.g(base64RepositoryFactory)
        qi0.e_2(module, base64RepositoryFactory)

        val imageFileStoreFactory = si0.a_2(
            qi0.a_2(rootScope.a(), ImageFileStore::class, null, ContextStore, qi0.d_2.Factory, emptyList())
        )
        module.g(imageFileStoreFactory)
        // ImageFileStore is the type resolved as ImageRepository by PairService and
        // ManagerService. Being a Factory, each of those receives its own instance.
        aj0.a_2.b(
            vi0.a_2.b(qi0.e_2(module, imageFileStoreFactory), null),
            arrayOf<KClass<*>>(ImageRepository::class)
        )

        // Registered under MultiSignSingleApi while RepositoryService builds
        // MultiSignSingleApiImpl, so consumers must request the MultiSignSingleApi type.
        val multiSignFactory = si0.e_2(
            qi0.a_2(rootScope.a(), MultiSignSingleApi::class, null, RepositoryService, qi0.d_2.Singleton, emptyList())
        )
        module.g(multiSignFactory)
        if (module.e()) {
            module.i(multiSignFactory)
        }
        qi0.e_2(module, multiSignFactory)

        val signRepositoryFactory = si0.e_2(
            qi0.a_2(rootScope.a(), SignRepository::class, null, ManagerService, qi0.d_2.Singleton, emptyList())
        )
        module.g(signRepositoryFactory)
        if (module.e()) {
            module.i(signRepositoryFactory)
        }
        vi0.a_2.b(qi0.e_2(module, signRepositoryFactory), null)

        val tokenRepositoryFactory = si0.e_2(
            qi0.a_2(rootScope.a(), DefaultTokenRepository::class, null, UseCaseService, qi0.d_2.Singleton, emptyList())
        )
        module.g(tokenRepositoryFactory)
        if (module.e()) {
            module.i(tokenRepositoryFactory)
        }
        // DefaultTokenRepository is also resolvable as TokenRepository, sharing the singleton.
        aj0.a_2.a(vi0.a_2.b(qi0.e_2(module, tokenRepositoryFactory), null), TokenRepository::class)
    }

    // Providers ignore params; all constructor arguments come from the scope at creation time, so
    // each dependency must be resolvable when the instance is first built.
    object SessionService : Function2<zi0.a_2, wi0.a_2, UserRepository> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): UserRepository {
            return UserRepository(
                scope.e<ApiService>(ApiService::class, null, null),
                scope.e<UserCache>(UserCache::class, null, null),
                scope.e<ErrorReporter>(ErrorReporter::class, null, null)
            )
        }
    }

    // Base64ImageRepository is a Factory, so a new one is built per resolution, each with a fresh
    // ImageRepository.
    object PairService : Function2<zi0.a_2, wi0.a_2, Base64ImageRepository> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): Base64ImageRepository {
            return Base64ImageRepository(
                scope.e<ImageRepository>(ImageRepository::class, null, null),
                scope.e<Base64ImageCache>(Base64ImageCache::class, null, null)
            )
        }
    }

    object RepositoryService : Function2<zi0.a_2, wi0.a_2, MultiSignSingleApi> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): MultiSignSingleApi {
            return MultiSignSingleApiImpl(scope.e<MultiSignApi>(MultiSignApi::class, null, null))
        }
    }

    object ContextService : Function2<zi0.a_2, wi0.a_2, SharedPrefsStorage> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): SharedPrefsStorage {
            return SharedPrefsStorage(scope.e<Context>(Context::class, null, null))
        }
    }

    object ContextStore : Function2<zi0.a_2, wi0.a_2, ImageFileStore> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): ImageFileStore {
            return ImageFileStore(scope.e<Context>(Context::class, null, null))
        }
    }

    // UserCacheImpl is a Singleton, so the Gson, UserEntityDao and LocalUserStorage resolved here
    // stay held for the life of that instance.
    object GsonService : Function2<zi0.a_2, wi0.a_2, UserCacheImpl> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): UserCacheImpl {
            return UserCacheImpl(
                scope.e<Gson>(Gson::class, null, null),
                scope.e<UserEntityDao>(UserEntityDao::class, null, null),
                scope.e<LocalUserStorage>(LocalUserStorage::class, null, null)
            )
        }
    }

    // SignRepository depends on the UserRepository and MultiSignSingleApi singletons defined above
    // and on the factory-built image repositories. Changing any of those kinds changes what this
    // shares.
    object ManagerService : Function2<zi0.a_2, wi0.a_2, SignRepository> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): SignRepository {
            return SignRepository(
                scope.e<UserRepository>(UserRepository::class, null, null),
                scope.e<MultiSignSingleApi>(MultiSignSingleApi::class, null, null),
                scope.e<ApiService>(ApiService::class, null, null),
                scope.e<ImageRepository>(ImageRepository::class, null, null),
                scope.e<Base64ImageRepository>(Base64ImageRepository::class, null, null),
                scope.e<ImageSource>(ImageSource::class, null, null),
                scope.e<Context>(Context::class, null, null)
            )
        }
    }

    // DefaultTokenRepository takes only FcmTokenSource; it is built once, as a Singleton.
    object UseCaseService : Function2<zi0.a_2, wi0.a_2, DefaultTokenRepository> {
        override fun invoke(scope: zi0.a_2, params: wi0.a_2): DefaultTokenRepository {
            return DefaultTokenRepository(scope.e<FcmTokenSource>(FcmTokenSource::class, null, null))
        }
    }
}
