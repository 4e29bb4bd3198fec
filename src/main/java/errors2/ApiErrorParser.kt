/*
 * Turns an HTTP status and a JSON error body into an ApiException, reading a code and message from
 * one of two body shapes and otherwise falling back to -1 and a fixed message.
 */
package errors2

import com.meltadex.common.network.error_handling.ApiException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiErrorParser {

    /**
     * Creates an ApiException from the given HTTP status code and raw error body.
     *
     * Expected error body structure:
     * {
     *   "errors": [
     *     {
     *       "code": 4000,
     *       "message": "..."
     *     }
     *   ]
     * }
     */

    fun createApiException(httpStatus: Int, element: JsonElement): ApiException {
        val (errorStatus, errorMsg) = if ("errors" in element.jsonObject) {
            // Only the first errors entry is read; an empty array makes first() throw.
            val errorObject = element.jsonObject.getValue("errors").jsonArray.first().jsonObject

            // Missing fields fall back to -1 and the fixed text.
            val code = errorObject["code"]?.jsonPrimitive?.int ?: -1
            val message = errorObject["message"]?.jsonPrimitive?.content ?: "Could not parse error message"
            code to message

        } else if ("error" in element.jsonObject) {
            // When only an error key exists, code and message are read from the top level, not
            // from inside error.
            val code = element.jsonObject["code"]?.jsonPrimitive?.int ?: -1
            val message = element.jsonObject["message"]?.jsonPrimitive?.content ?: "Could not parse error message"
            code to message
        } else {
            -1 to "Could not parse error message"
        }

        return ApiException(
            httpStatus = httpStatus,
            errorStatus = errorStatus,
            errorString = errorMsg
        )
    }
}
