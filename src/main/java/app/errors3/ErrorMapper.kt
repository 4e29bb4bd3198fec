/*
 * Turns failed HTTP calls into the app's typed errors. Body text comes from an OkHttp Response
 * through readBody, from a Retrofit HttpException, or from a Retrofit Response. parseErrorBody
 * turns that text into an ApiException2 from one of four JSON shapes. mapApiError then swaps it
 * for a specific Throwable by code or message prefix, or returns it unchanged. mapThrowable adds a
 * Basic-auth rule and a 429 rule on top and falls back to the original throwable. The public
 * methods return the resulting Throwable for the caller to emit.
 */
package app.errors3

import app.errors2.BadRequestError
import app.errors2.CanceledFallback
import app.errors2.CertificateFallback
import app.errors2.ConflictError
import app.errors2.ConflictFallbackError
import app.errors2.DnsFallback
import app.errors2.EmptyFallback
import app.errors2.ForbiddenError
import app.errors2.GatewayError
import app.errors2.GoneError
import app.errors2.InsufficientStorageError
import app.errors2.InternalError
import app.errors2.LockedError
import app.errors2.NetworkFallback
import app.errors2.NotAcceptableError
import app.errors2.NotFoundError
import app.errors2.OfflineFallback
import app.errors2.PaymentRequiredError
import app.errors2.RateLimitError
import app.errors2.RedirectFallback
import app.errors2.RetryFallback
import app.errors2.RetryableError
import app.errors2.ServerBusyError
import app.errors2.ServiceUnavailableError
import app.errors2.SessionExpiredError
import app.errors2.SslFallback
import app.errors2.TooManyRequestsError
import app.errors2.UnauthorizedError
import app.errors2.ValidationFallback
import app.errors2.WrappedHttpError
import app.navigation.TextResolver
import com.google.gson.Gson
import com.meltadex.core.exceptions.InvalidTokenInRedisStorage
import okhttp3.Response
import java.nio.charset.Charset
import org.json.JSONObject
import retrofit2.HttpException

class ErrorMapper(
    private val gson: Gson,
) {

    /**
     * Only reached for codes in retryCodes; any other code throws IllegalArgumentException, so a
     * code added to retryCodes also needs a branch here.
     */
    private fun rateLimitError(code: Int): Throwable = when (code) {
        429 -> ConflictFallbackError()
        else -> throw IllegalArgumentException("http code $code cannot be matched with excpeiton")
    }

    // Reads the whole body from a copy of the buffer, leaving the response body unconsumed.
    private fun readBody(response: Response): String {
        // A response without a body throws NullPointerException here, which mapResponseError
        // catches and returns.
        val source = response.body!!.source()
        // Asks the source to buffer the entire body, so the clone below holds all of it rather
        // than only what was already loaded.
        source.request(Long.MAX_VALUE)
        return source.buffer.clone().readString(Charset.forName("UTF-8"))
    }

    private fun isBasicAuthUnauthorized(response: Response, throwable: Throwable): Boolean {
        val authHeader = response.request.headers
            .get("Authorization")
        // True only when the request used Basic authentication and the body mapped to
        // ServerBusyError (code 1537); mapThrowable then reports PaymentRequiredError.
        return authHeader?.startsWith("Basic ") == true && throwable is ServerBusyError
    }

    /**
     * Code 826, or the exact message invalid_request with code 0, makes mapApiError return
     * LockedError.
     */
    private fun isRetryableStatus(code: Int, message: String?): Boolean =
        code == 826 || isInvalidRequest(code, message)

    private fun isInvalidRequest(code: Int, message: String?): Boolean =
        message == "invalid_request" && code == 0

    companion object {
        /**
         * Statuses that mapThrowable sends to rateLimitError whatever the body holds, unless the
         * Basic-auth rule matches first.
         */
        private val retryCodes = arrayListOf(429)
    }

    /**
     * Checks the JSON shapes in order: the first element of an errors array, then a status string
     * (code stays -1), then an error string with a code, else Gson binding. For example,
     * errors:[{code:65536,message:x}] gives code 65536 and message x.
     */
    private fun parseErrorBody(body: String): ApiException2 {
        val root = JSONObject(body)
        return when {
            root.has("errors") ->
                root.getJSONArray("errors")[0].let {
                    it as JSONObject
                    ApiException2(
                        code = it["code"].toString().toInt(),
                        message = it["message"].toString(),
                    )
                }
            root.has("status") ->
                ApiException2(message = root["status"].toString())
            // A missing or non-integer code throws JSONException or NumberFormatException here;
            // every caller catches Exception.
            root.has("error") ->
                ApiException2(code = root["code"].toString().toInt(), message = root["error"].toString())
            else ->
                gson.fromJson(root.toString(), ApiException2::class.java)
        }
    }

    private fun mapApiError(apiError: ApiException2): Throwable {
        val code = apiError.code
        val message = apiError.message
        // The first matching branch wins, and the message-prefix checks come before several code
        // checks. For example, code 65536 with message Incorrect old password yields GoneError,
        // not BadRequestError.
        return when {
            code == 1537 -> ServerBusyError()
            code == 827 -> ConflictFallbackError()
            code == 997 -> SessionExpiredError()
            code == 66330 -> GatewayError()
            code == 66396 -> GatewayError()
            code == 1545 -> InternalError()
            code == 65629 -> RateLimitError()
            code == 768 -> RateLimitError()
            message?.startsWith("Invalid limit payload") == true -> OfflineFallback()
            message?.startsWith("otp_required") == true -> NotFoundError()
            message?.startsWith("Unexpected char") == true -> NotAcceptableError()
            message?.startsWith("Incorrect old password") == true -> GoneError()
            message?.startsWith("User is not allowed to access this invite, authentication failed") == true ->
                ServiceUnavailableError()
            isRetryableStatus(code, message) -> LockedError()
            code == 65536 -> BadRequestError()
            code == 65585 -> UnauthorizedError()
            // Code 65582 with one of these three messages matches no branch and falls to else,
            // returning the ApiException2 itself.
            code == 65582 &&
                (message?.startsWith("All roles must be used in all document groups") != true) &&
                (message?.startsWith("Cannot cancel this invite") != true) &&
                (message?.startsWith("Folder name is reserved.") != true) -> ForbiddenError()
            code == 104833 -> ConflictError()
            code == 13002001 -> DnsFallback()
            code == 13002016 -> DnsFallback()
            code == 13002002 -> CanceledFallback()
            code == 13002003 -> SslFallback()
            code == 13002004 -> RedirectFallback()
            code == 13002005 -> ValidationFallback()
            code == 13002007 -> RetryFallback()
            code == 13002008 -> CertificateFallback()
            code == 13002009 -> EmptyFallback()
            code == 13002010 -> NetworkFallback()
            code == 13022024 -> TooManyRequestsError()
            code == 13022013 -> InsufficientStorageError()
            code == 65580 -> WrappedHttpError(TextResolver.literal(message))
            code == 66834 -> RetryableError()
            // Code 4110 is mapped only with this message; any other 4110 error is returned as
            // parsed.
            code == 4110 && message?.startsWith("Invalid token data in redis storage") == true ->
                InvalidTokenInRedisStorage()
            else -> apiError
        }
    }

    // An empty or unparsable body returns the parse exception instead of throwing it.
    fun mapResponseError(response: Response): Throwable =
        try {
            mapApiError(parseErrorBody(readBody(response)))
        } catch (e: Exception) {
            e
        }

    fun mapThrowable(throwable: Throwable): Throwable {
        // Anything other than an HttpException, or one with no response or no error body, is
        // returned unchanged.
        if (throwable !is HttpException) return throwable
        val response = throwable.response() ?: return throwable
        val code = throwable.code()
        // string() consumes the error body, so it cannot be read again from this response.
        val body = response.errorBody()?.string() ?: return throwable
        // Body is parsed even for 429; an empty or unparsable body leaves apiError null.
        val apiError = try {
            mapApiError(parseErrorBody(body))
        } catch (e: Exception) {
            null
        }
        return when {
            // Checked before the 429 rule, so a 429 under Basic auth whose body has code 1537
            // becomes PaymentRequiredError rather than ConflictFallbackError.
            apiError != null && isBasicAuthUnauthorized(response.raw(), apiError) -> PaymentRequiredError()
            // A 429 yields ConflictFallbackError, which RetryWrapper retries; code 827 in a body
            // reaches the same error through mapApiError.
            retryCodes.contains(code) -> rateLimitError(code)
            // An empty or unparsable body falls back to the original HttpException.
            body.isNotEmpty() && apiError != null -> apiError
            else -> throwable
        }
    }

    // Returns (does not throw) a NullPointerException when the error body is missing, and an
    // HttpException for the response when the body is empty or unparsable.
    fun mapErrorResponse(response: retrofit2.Response<*>): Throwable =
        response.errorBody()?.string()?.let { body ->
            try {
                mapApiError(parseErrorBody(body))
            } catch (e: Exception) {
                HttpException(response)
            }
        } ?: NullPointerException("ErrorBody is null")
}
