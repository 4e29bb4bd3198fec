/*
 * Builds one shared Ktor client on first use and runs callers' requests through it. The engine
 * comes from the environment settings, and the base URL and flags come from the config. JSON
 * handling uses the holder's serializer, and extra headers come from the headers source. Every
 * send is intercepted: a bearer header with the device id is added, and a failed response becomes
 * an API exception or, for an invalid token, is retried once with a freshly fetched id.
 */
package app.http

import com.meltadex.common.network.error_handling.ApiErrorCode
import com.meltadex.common.network.error_handling.NetworkException
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.Sender
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.takeFrom
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import app.common.Logger
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import errors2.ApiErrorParser
import app.network.headers.headerPlugin

class SnHttpClient(
    private val deviceInfoSource: DeviceInfoSource,
    private val headersProvider: HeadersSource,
    private val environment: ClientEnvironment,
    private val logger: HttpClientHolder,
    private val config: SnHttpConfig,
) {

    /**
     * Lazy, so the engine and plugins are built on the first invokeWithClient call, not at
     * construction; the HttpSend hook is attached once the client exists.
     */
    private val lazyClient = lazy {
        environment
            .settings.client
            .let {
                HttpClient(it) { val clientConfig = this
                    clientConfig.developmentMode = config.isDebug
                    clientConfig.expectSuccess = true

                    clientConfig.installResponseLogging()
                    clientConfig.installRequestHeaders()
                    if (config.isLoggingEnabled) {
                        clientConfig.installLoggingPlugin()
                    }
                    clientConfig.installAuth()
                }
            }
            .applyInterceptors()
    }

    private fun HttpClient.applyInterceptors() = apply {
        // Each send passes through here: the bearer header goes on first, then handleErrors sends
        // and checks the status.
        plugin(HttpSend)
            .intercept { request ->
                this@SnHttpClient.setBearerToken(request)
                handleErrors(this, request)
            }
    }

    /**
     * Installs JSON content negotiation with the holder's serializer, the same instance
     * handleErrors uses to parse error bodies.
     */
    private fun HttpClientConfig<*>.installResponseLogging() {
        install(ContentNegotiation) {
            json(logger.client)
        }
    }

    private fun HttpClientConfig<*>.installRequestHeaders() {
        defaultRequest {
            // The configured base is a whole URL (scheme, host and port of the server).
            this
                .url {
                    takeFrom(config.baseUrl)
                }
        }
    }

    /**
     * Installed only when logging is enabled; LogLevel.ALL sends headers and bodies to the debug
     * log.
     */
    private fun HttpClientConfig<*>.installLoggingPlugin() {
        install(Logging) {
            level = LogLevel.ALL
            logger = (object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    Logger.debug("SnHttpClient", message)
                }
            })
        }
    }

    private val client: HttpClient
        get() = lazyClient.value

    /**
     * Success responses return untouched. Otherwise the call is saved so its body can be read here
     * and the call still returned. Example: a 500 with an HTML page gives createApiException(500,
     * {}), which is thrown unless its code is INVALID_TOKEN.
     */
    private suspend fun handleErrors(call: Sender, request: HttpRequestBuilder): HttpClientCall {
        val response = call.execute(request)
        if(response.response.status.isSuccess())
            return response

        val savedResponse = response.save()
        val body = savedResponse.response.bodyAsText()
        // A body that is no JSON (an HTML error page, an empty body) reads as an empty object, so it
        // still gives an API exception with the status.
        val jsonElement = try {
            logger.client.parseToJsonElement(body)
        } catch (e: SerializationException) {
            JsonObject(emptyMap())
        }
        val exception = exceptionFactory.createApiException(response.response.status.value, jsonElement)
        if (exception.errorCode == ApiErrorCode.INVALID_TOKEN) {
            // The token was rejected: fetch a fresh one and retry the request once
            val deviceId = try {
                deviceInfoSource.getDeviceId()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return savedResponse
            }

            return try {
                // Assigning replaces the Authorization value appended by setBearerToken instead of
                // adding a second one.
                request.headers[HttpHeaders.Authorization] = "Bearer $deviceId"
                // The retry is not checked again here, so its response returns whatever its
                // status.
                call.execute(request)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                savedResponse
            }
        } else {
            throw exception
        }
    }

    /**
     * Declared after lazyClient, but only read once a request runs, after construction has
     * finished.
     */
    private val exceptionFactory = ApiErrorParser()

    private fun HttpClientConfig<*>.installAuth() {
        install(headerPlugin()) {
            config = headersProvider::getHeaders
        }
    }

    private suspend fun setBearerToken(request: HttpRequestBuilder) {
        val deviceId = deviceInfoSource.getDeviceInfo().deviceId
        request.headers {
            append("Authorization", "Bearer $deviceId")
        }

    }
    /**
     * IOException becomes NetworkException; API exceptions from handleErrors pass through
     * unchanged.
     */
    internal suspend fun <R> invokeWithClient(function: suspend HttpClient.() -> R): R {
        return try {
            return function(client)
        } catch (e: IOException) {
            throw NetworkException(e)
        }
    }


}
