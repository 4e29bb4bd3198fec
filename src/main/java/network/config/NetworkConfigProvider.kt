/*
 * Gathers connection settings from several providers, combines them into a NetworkConfig and
 * starts the Flutter engine with them as JSON. The certificate, base URL, app id, user agent and
 * locale are read as soon as loadNetworkConfig is called, while device id, signer names and access
 * token are awaited together. applyConfig then switches to the main thread, serializes the config
 * with Gson and creates a new engine group before starting the engine, so each call replaces the
 * holder's group. The returned Completable starts no engine until it is subscribed.
 */
package network.config

import analytics2.AppUidProvider
import android.content.Context
import android.util.Base64
import app.auth2.TokenFlowProvider
import app.settings2.ServerUrlsFactory
import app.token.TokenProvider
import app.useragent.UserAgentProvider
import app.util2.ContextUtils
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import invite.signers.api.SignerNamesProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

internal class NetworkConfigProvider(
    private val appsFlyerIdProvider: AppUidProvider,
    private val deviceIdProvider: TokenFlowProvider,
    private val serverUrlsFactory: ServerUrlsFactory,
    private val remoteConfigProvider: TokenProvider,
    private val emailSuggestionProvider: SignerNamesProvider,
    private val context: Context,
) : KoinComponent {

    /**
     * Only "en" and "es" map to their own locales; every other tag falls back to en_US.
     */
    private fun getLocaleCode(): String {
        val languageTag = ContextUtils.getLanguageTag(context)
        return if (languageTag == "en") {
            "en_US"
        } else if (languageTag == "es") {
            "es_ES"
        } else {
            "en_US"
        }
    }

    private fun getUserAgent(): String = UserAgentProvider.getUserAgent()

    private fun loadNetworkConfig(): Single<NetworkConfig> {
        // The certificate string is decoded as Base64 without line wraps; a malformed string makes
        // decode throw here, before any Single is built.
        val sslCertificateBytes: ByteArray = Base64.decode(serverUrlsFactory.create().certificate, Base64.NO_WRAP)
        val baseUrl: String = get<String>(named("uyhdg"))
        val networkFlagEnv: String = Environment.PROD.value
        val appsFlyerId: String = appsFlyerIdProvider.uid
        val userAgent: String = getUserAgent()
        val deviceId: Single<String> = deviceIdProvider.tokenFlow
        // Only the first emitted list is used; a stream that completes empty makes the zip fail.
        val loadSignerNames: Single<List<String>> = emailSuggestionProvider.loadSignerNames().firstOrError()
        val apiToken: Single<String> = remoteConfigProvider.observeToken().map { it.accessToken }
        val localeCode: String = getLocaleCode()

        // zip waits for all three sources and fails as soon as any of them fails.
        return Single.zip(
            deviceId,
            loadSignerNames,
            apiToken
        ) { id: String, names: List<String>, token: String ->
            val headersFromNative: Map<String, String> = mapOf(
                "User-Agent" to userAgent,
                "Appsflyer-Id" to appsFlyerId,
                "device-id" to id
            )
            val appSettings: Map<String, String> = mapOf(
                "localeCode" to localeCode
            )
            NetworkConfig(
                baseUrl,
                headersFromNative,
                appSettings,
                names,
                token,
                sslCertificateBytes,
                networkFlagEnv
            )
        }
    }

    fun applyConfig(): Completable {
        return loadNetworkConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .map { networkConfig ->
                val invokeMethodArg = mapOf<String, Any>(
                    "networkConfig" to mapOf<String, Any?>(
                        "configType" to networkConfig.configType,
                        "baseUrl" to networkConfig.baseUrl,
                        "apiToken" to networkConfig.apiToken,
                        "sslCertificateBytes" to networkConfig.sslCertificateBytes,
                        "headersFromNative" to networkConfig.headersFromNative,
                    ),
                    "appSettings" to networkConfig.appSettings,
                    "emailSuggestionConfig" to networkConfig.emailSuggestionConfig,
                )
                val json = Gson().toJson(invokeMethodArg).toString()
                // Runs on the main thread because of the observeOn above, which creating Flutter
                // engines requires.
                FlutterEngineHolder.initEngineGroup(context)
                FlutterEngineHolder.startEngine(context, json)
            }
            .ignoreElement()
    }
}
