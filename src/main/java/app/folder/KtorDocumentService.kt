/*
 * Each method builds a request inside client.invokeWithClient and runs it as an HttpStatement tied
 * to that block's client. getDocumentAccess decodes the body text itself, using the decoder held
 * by settings, and returns the parsed model together with the raw text. setVisibility passes the
 * whole response to responseConverter, which writes it to a file path. The other methods let Ktor
 * convert the body into their declared return type after the block returns.
 */
package app.folder

import app.http.HttpClientHolder
import app.http.SnHttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import folder.models.DocumentModel
import folder.responses.ElectronicConsentModel
import okio.Path
import validators.ValidatorModel
import validators.ValidatorsResponse

class KtorDocumentService(
    private val client: SnHttpClient,
    private val responseConverter: FileResponseSaver,
    private val settings: HttpClientHolder
) : DocumentQueryApi {

    override suspend fun getDocumentAccess(
        id: String
    ): KeyedPayload {
        return client.invokeWithClient {
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("/document/$id")
                // Both values go into the query string as is_custom_folder=true and
                // with_data=false.
                parameter(
                    "is_custom_folder",
                    true
                )
                parameter(
                    "with_data",
                    false
                )
                method = HttpMethod.Get
            }, this).execute()

            val body = response.call

            // The body is read once as a String so that the same text can be decoded below and
            // also returned unchanged as access.
            val res = body.body<String>()
            val json = settings.client
            val parsed = json.decodeFromString(
                DocumentModel.serializer(), res
            )

            KeyedPayload(
                document = parsed, access = res,
            )
        }
    }

    override suspend fun setVisibility(id: String, collapsed: Boolean, path: String) {
        val result = client.invokeWithClient {
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("document/$id/download")

                // When collapsed is false, no type parameter is sent at all.
                if (collapsed) {
                    parameter(
                        "type",
                        "collapsed"
                    )
                }
                method = HttpMethod.Get
            }, this).execute()


            // The response is the block's value, so it becomes result and can be saved outside the
            // block.
            response
        }


        // write the downloaded response to the file at the given path
        responseConverter(result, with(Path) { path.toPath() })
    }

    override suspend fun getSigningLink(
        id: String,
        fieldInviteId: String,
        consentId: String
    ): ElectronicConsentModel {
        val result = client.invokeWithClient {
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("/document/$id/field_invite/$fieldInviteId/electronic_consent/$consentId")

                method = HttpMethod.Get
            }, this).execute()
            response
        }

        val body = result.call

        // The target type is inferred from the function's return type, ElectronicConsentModel.
        return body.body()
    }


    override suspend fun getEnvelope(
        id: String,
        fieldInviteId: String
    ): ElectronicConsentModel {
        val result = client.invokeWithClient {
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("/document/$id/field_invite/$fieldInviteId/electronic_consent")

                // This is a PUT with no request body, on the same path as getSigningLink but
                // without the consent id.
                method = HttpMethod.Put
            }, this).execute()
            response
        }

        val body = result.call

        return body.body()
    }

    override suspend fun listTemplates(): List<ValidatorModel> {

        val result = client.invokeWithClient {
            val response = HttpStatement(HttpRequestBuilder().apply {
                url("/validator")

                method = HttpMethod.Get
            }, this).execute()
            response
        }

        val body = result.call

        // The body is read as a ValidatorsResponse wrapper, and only its validators list is
        // returned.
        return body.body<ValidatorsResponse>().validators
    }

}
