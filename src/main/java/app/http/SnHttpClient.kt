package app.http

import com.meltadex.common.network.error_handling.ApiErrorCode
import com.meltadex.common.network.error_handling.NetworkException
import f80.h0
import f80.o_2
import f80.w
import app.common.Logger
import java.io.IOException
import v70.q_2
import errors2.ApiErrorParser
import app.network.headers.headerPlugin

/**
 * Wraps a lazily built HTTP client that adds headers, a bearer token and error translation to
 * every request.
 */
class SnHttpClient(
    private val tokenRepository: DeviceInfoSource,
    private val headersProvider: HeadersSource,
    private val environment: ClientEnvironment,
    private val logger: HttpClientHolder,
    private val config: SnHttpConfig,
) {

    /**
     * The client is built on first use, so the environment settings are read only then.
     */
    private val lazyClient = lazy {
        environment
            .settings.client
            .let {
                q70.c_2.a(it) { clientConfig: q70.b_2<*> ->
                    clientConfig.k(config.isDebug)
                    clientConfig.l(true)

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

    private fun q70.a_2.applyInterceptors() = apply {
        v70.j_2.b(this, io.ktor.client.plugins.e_2.c)
            .d { call, request ->
                this@SnHttpClient.setBearerToken(request)
                // Runs after the bearer token is set, so a retried request starts from that
                // header.
                handleErrors(call, request)
            }
    }

    private fun q70.b_2<*>.installResponseLogging() {
        h(x70.a_2.c) {
            j80.c_2.b(it, logger.client)
        }
    }

    private fun q70.b_2<*>.installRequestHeaders() {
        v70.d_2.b(this) {
            it
                .c { url ->
                    url.y(h0.c.d())
                    url.w(config.baseUrl)
                }
        }
    }

    private fun q70.b_2<*>.installLoggingPlugin() {
        h(y70.g_2.e) {
            it.e(y70.b_2.ALL)
            it.f(object : y70.e_2 {
                override fun a(message: String) {
                    Logger.log("SnHttpClient", message)
                }
            })
        }
    }

    private val client: q70.a_2
        get() = lazyClient.value

    private suspend fun handleErrors(call: q_2, request: b80.d_2): r70.a_2 {
        val response = call.a(request)
        // Successful statuses pass through untouched; everything else is parsed into an API
        // exception.
        if(w.b(response.e().d()))
            return response

        val body = c80.e_2.c(response.e())
        val jsonElement = logger.client.i(body)
        val exception = exceptionFactory.createApiException(response.e().d().g0(), jsonElement)
        // Only an invalid-token error is retried; any other API error is thrown to the caller.
        if (exception.errorCode == ApiErrorCode.INVALID_TOKEN) {
            // The token was rejected: fetch a fresh one and retry the request once
            val deviceId = try {
                tokenRepository.getDeviceId()
            } catch (e: Exception) {
                // If a fresh id cannot be fetched, the original failed response is returned rather
                // than an exception.
                return response
            }

            return try {
                request.headers.k(o_2.a.e(), "Bearer $deviceId")
                call.a(request)
            } catch (e: Exception) {
                // A failing retry also falls back to the first response, so at most one retry
                // happens.
                response
            }
        } else {
            throw exception
        }
    }

    private val exceptionFactory = ApiErrorParser()

    private fun q70.b_2<*>.installAuth() {
        h(headerPlugin()) {
            it.setConfig(headersProvider::provide)
        }
    }

    private suspend fun setBearerToken(request: b80.d_2) {
        val deviceId = tokenRepository.getDeviceInfo().deviceId
        b80.f_2.a(request) {
            it.e("Authorization", "Bearer $deviceId")
        }

    }
    /**
     * Transport IOExceptions from the block become NetworkException; other exceptions propagate
     * unchanged.
     */
    internal suspend operator fun <R> invoke(function: suspend (q70.a_2) -> R): R {
        return try {
            return function(client)
        } catch (e: IOException) {
            throw NetworkException(e)
        }
    }


}
