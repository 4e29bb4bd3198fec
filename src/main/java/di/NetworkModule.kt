/*
 * Wires the app's networking into a Koin module. Base URLs come from a ConfigProvider-backed
 * ServerUrlsFactory. Interceptor providers are collected into lists, and those lists feed
 * ClientHolder or PinnedClient to build HTTP clients. A parameterised PinnedClient factory
 * assembles a common interceptor chain and then adds either basic-auth or bearer-plus-refresh
 * interceptors, depending on its first parameter. Each API singleton requests one of those
 * variants and hands it, with a base URL, to the shared ApiServiceFactory; repositories and
 * services then resolve those APIs, some through the "uyhdg" qualifier. BillingClient and Bridge
 * build their own shorter chains on every resolution.
 */
package di

import android.content.Context
import app.network.api.AnalyticsApi
import app.network.api.AnalyticsRepository
import app.network.api.ApiServiceFactory
import app.network.api.AuthApi
import app.network.api.AuthRepository
import api.ApiService
import app.network.api.MeltaDexApiService
import app.network.api.MaintenanceApi
import app.network.api.PlatformVersionApi
import app.network.api.UserApi
import app.network.auth.BasicAuthProvider
import app.network.auth.BearerAuthProvider
import app.network.auth.NetworkCheckProvider
import billing.BillingClient
import bridge.Bridge
import bridge.BridgeProvider
import net.dralafen.OkHttpClientFactory
import app.errors3.ClientHolder
import app.errors3.ErrorMapper
import app.errors3.PinnedClient
import app.config.ConfigProvider
import app.network.interceptors.DefaultHeadersInterceptor
import app.network.interceptors.TokenAuthInterceptor
import okhttp3.Interceptor
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import auth2.TokenRefresher
import remote.ClientBuilder
import remote.UrlResolver
import app.serialization2.EnumSerializedNameFactory
import app.auth2.TokenFlowProvider
import app.settings2.AppPreferences
import app.settings2.ServerUrlsFactory
import app.document7.SignInService
import storage.SecureStorage
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionRepository
import app.tasks.InviteTaskSource
import app.tasks.TaskProvider
import factory.Factory
import app.tls.HostWhitelist
import app.tls.HostnameChecker
import app.token.TokenProvider

val networkModule = module {
    // Both base URLs are singletons, so create() runs once per qualifier and each URL string stays
    // fixed for the container's lifetime. The qualifiers "uyhdg" and "jhbjhb" must match exactly
    // wherever these strings are requested.
    single<String>(named("uyhdg")) { get<ServerUrlsFactory>().create().supportUrl }
    single<String>(named("jhbjhb")) { get<ServerUrlsFactory>().create().apiUrl }

    // Its interceptors go first in every interceptor list assembled in this module, ahead of the
    // headers, network-check and auth interceptors.
    single<InviteTaskSource> {
        InviteTaskSource(
            get<Context>(),
            get<AppPreferences>(),
            // gated: the logging interceptor is only added while the setting allows it
            true
        )
    }

    single<DefaultHeadersInterceptor> { DefaultHeadersInterceptor() }
    // The provider reads the access token at call time, so a refreshed token is picked up without
    // rebuilding it.
    single<BearerAuthProvider> { BearerAuthProvider(get<TokenProvider>()) }
    // factoryOf gives a new instance per request, and bind makes it resolvable as Factory as well
    // as OkHttpClientFactory.
    factoryOf(::OkHttpClientFactory) bind Factory::class
    single<TokenAuthInterceptor> { TokenAuthInterceptor(get<TokenRefresher>(), get<ErrorMapper>()) }
    singleOf(::NetworkCheckProvider)
    // Built once on first resolution, with its type inferred from what ClientBuilder.build()
    // returns.
    single { ClientBuilder.build() }

    single<ClientHolder> {
        ClientHolder(
            get<InviteTaskSource>().interceptors()
        )
    }
    // The first parameter selects which authentication interceptors are added.
    factory<PinnedClient> { params ->
        val list = mutableListOf<Interceptor>()
        list.addAll(get<InviteTaskSource>().interceptors())
        list.addAll(get<DefaultHeadersInterceptor>().interceptors())
        list.addAll(get<TaskProvider>().interceptors())
        list.addAll(get<NetworkCheckProvider>().interceptors())
        val urls = get<ServerUrlsFactory>().create()
        val auth = BasicAuthProvider(
            username = urls.signUpUrl,
            password = urls.resetUrl,
            get<TokenFlowProvider>()
        )
        // With no parameter, firstOrNull() returns null and no branch matches; any value other
        // than the two literals also falls through, so the client gets only the four common
        // providers. For example, parametersOf("jshbjfd") yields the common interceptors, then the
        // bearer interceptors, then the token-auth interceptors.
        when (params.values.firstOrNull()) {
            "jhbjfb" -> list.addAll(auth.interceptors())
            "jshbjfd" -> {
                list.addAll(get<BearerAuthProvider>().interceptors())
                list.addAll(get<TokenAuthInterceptor>().interceptors())
            }
        }
        // A single-entry map from statusUrl to signInUrl is handed to PinnedClient, and Koin
        // resolves the last argument from the constructor's expected type.
        val pairs = mapOf(
            urls.statusUrl to urls.signInUrl
        )
        PinnedClient(
            list,
            pairs,
            get()
        )
    }
    factoryOf(::HostnameChecker)

    // UrlResolver is also exposed as HostWhitelist, with a new instance for each request.
    factoryOf(::UrlResolver) bind HostWhitelist::class
    factoryOf(::EnumSerializedNameFactory)
    // One ApiServiceFactory is shared by every API singleton below.
    singleOf(::ApiServiceFactory)
    // This API is registered under the "uyhdg" qualifier, so an unqualified get<UserApi>() will
    // not find it; AuthApi below works the same way. These are singles while PinnedClient is a
    // factory, so each API gets its own client, built once at first resolution.
    single<UserApi>(named("uyhdg")) {
        val api = get<String>(named("uyhdg"))
        val client = get<PinnedClient> { parametersOf("jhbjfb") }.client
        get<ApiServiceFactory>().createService(UserApi::class.java, api, client)
    }
    single<AuthApi>(named("uyhdg")) {
        val api = get<String>(named("uyhdg"))
        val client = get<PinnedClient> { parametersOf("jhbjfb") }.client
        get<ApiServiceFactory>().createService(AuthApi::class.java, api, client)
    }
    single<PlatformVersionApi> {
        val api = get<String>(named("uyhdg"))
        val client = get<PinnedClient> { parametersOf("jhbjfb") }.client
        get<ApiServiceFactory>().createService(PlatformVersionApi::class.java, api, client)
    }
    single<ApiService> {
        val api = get<String>(named("uyhdg"))
        // ApiService, AnalyticsApi and SubscriptionApi use the bearer/refresh client; the other APIs
        // use basic auth.
        val client = get<PinnedClient> { parametersOf("jshbjfd") }.client
        get<ApiServiceFactory>().createService(ApiService::class.java, api, client)
    }
    single<AnalyticsApi> {
        val api = get<String>(named("uyhdg"))
        val client = get<PinnedClient> { parametersOf("jshbjfd") }.client
        get<ApiServiceFactory>().createService(AnalyticsApi::class.java, api, client)
    }
    single<SubscriptionApi> {
        // Unlike the other APIs, this one takes the "jhbjhb" base URL.
        val api = get<String>(named("jhbjhb"))
        val client = get<PinnedClient> { parametersOf("jshbjfd") }.client
        get<ApiServiceFactory>().createService(SubscriptionApi::class.java, api, client)
    }
    single<MaintenanceApi> {
        val api = get<String>(named("uyhdg"))
        val client = get<PinnedClient> { parametersOf("jhbjfb") }.client
        get<ApiServiceFactory>().createService(MaintenanceApi::class.java, api, client)
    }

    // get(named("uyhdg")) resolves whichever definition under that qualifier fits the constructor
    // parameter's type, such as the URL string, UserApi or AuthApi.
    single<MeltaDexApiService> { MeltaDexApiService(get(), get(named("uyhdg")), get()) }
    single<AuthRepository> { AuthRepository(get(), get(named("uyhdg"))) }
    single<AnalyticsRepository> { AnalyticsRepository(get(), get()) }
    single<ErrorMapper> { ErrorMapper(get()) }
    single<TokenRefresher> { TokenRefresher(get(), get(named("uyhdg"))) }
    single<SubscriptionRepository> { SubscriptionRepository(get(), get()) }
    // Builds a fresh ClientHolder on each resolution, using only the invite, basic-auth and
    // network-check interceptors. The default-headers and TaskProvider interceptors are left out.
    factory<BillingClient> {
        val urls = get<ServerUrlsFactory>().create()
        val auth = BasicAuthProvider(username = urls.termsUrl, password = urls.privacyUrl, get<TokenFlowProvider>())
        val list = mutableListOf<Interceptor>()
        list.addAll(get<InviteTaskSource>().interceptors())
        list.addAll(auth.interceptors())
        list.addAll(get<NetworkCheckProvider>().interceptors())
        val client = ClientHolder(list)
        BillingClient(
            urls.billingUrl,
            client.client,
            get()
        )
    }

    // As a single, this reads the preferences label once, so a later label change does not reach
    // URLs created from this factory.
    single<ServerUrlsFactory> {
        ConfigProvider(
            get<AppPreferences>().label,
            get<Context>()
        )
    }

    // Reads preferences and secure storage on every resolution, so a changed title key or expanded
    // flag takes effect on the next Bridge; the same client answers for both A/B test APIs.
    factory<Bridge> {
        val expanded = get<AppPreferences>().isExpanded
        val provider = SecureStorage(get<Context>())
        val key = get<AppPreferences>().title
        val list = mutableListOf<Interceptor>()
        list.addAll(get<InviteTaskSource>().interceptors())
        // The value stored under the preference title key is passed to BridgeProvider, and a new
        // SecureStorage is created for each Bridge.
        list.addAll(BridgeProvider(provider.read(key)).interceptors())
        val client = ClientHolder(list)
        Bridge(
            "doc-app",
            client.client,
            get(),
            expanded
        )
    } binds arrayOf(api.Bridge::class, experimentapi.Bridge::class)

    // A new SignInService is created each time one is requested.
    factoryOf(::SignInService)
}
