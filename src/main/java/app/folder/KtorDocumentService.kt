package app.folder

import app.http.HttpClientHolder
import app.http.SnHttpClient
import b80.d_2
import b80.f_2
import b80.k_2
import c80.g_2
import f80.t
import folder.models.DocumentModel
import folder.responses.ElectronicConsentModel
import tc0.a0
import validators.ValidatorModel
import validators.ValidatorsResponse

class KtorDocumentService(
    private val client: SnHttpClient,
    private val responseConverter: FileResponseSaver,
    private val settings: HttpClientHolder
) : PendingLinkStore {

    override suspend fun getDocument(
        id: String
    ): DoneActionResponse {
        // The raw text is read once and kept beside the parsed model, so callers get both without
        // a second request.
        return client.invokeWithClient {
            val response = g_2(d_2().apply {
                f_2.c(this, "/document/$id")
                // Every call sends is_custom_folder as true and with_data as false; neither can be
                // chosen by the caller.
                k_2.b(
                    this,
                    "is_custom_folder",
                    true
                )
                k_2.b(
                    this,
                    "with_data",
                    false
                )
                m(t.b.b())
            }, this).c()

            val body = response.B()

            val res = body.a<String>()
            val json = settings.b()
            val parsed = json.c(
                DocumentModel.serializer(), res
            )

            DoneActionResponse(
                model = parsed, raw = res,
            )
        }
    }

    override suspend fun downloadDocument(id: String, collapsed: Boolean, path: String) {
        val result = client.invokeWithClient {
            val response = g_2(d_2().apply {
                f_2.c(this, "document/$id/download")

                // type=collapsed is added only when collapsed is true; otherwise the request
                // carries no type value.
                if (collapsed) {
                    k_2.b(
                        this,
                        "type",
                        "collapsed"
                    )
                }
                m(t.b.b())
            }, this).c()


            // The response leaves the client block unread, and its body is written to the file
            // after the block returns.
            response
        }


        // write the downloaded response to the file at the given path
        responseConverter.a(result, with(a0) { path.e() })
    }

    override suspend fun getElectronicConsent(
        id: String,
        belneZoId: String,
        consentId: String
    ): ElectronicConsentModel {
        val result = client.invokeWithClient {
            val response = g_2(d_2().apply {
                f_2.c(this, "/document/$id/field_invite/$belneZoId/electronic_consent/$consentId")

                m(t.b.b())
            }, this).c()
            response
        }

        val body = result.B()

        return body.a()
    }


    override suspend fun getElectronicConsent(
        id: String,
        belneZoId: String
    ): ElectronicConsentModel {
        val result = client.invokeWithClient {
            val response = g_2(d_2().apply {
                f_2.c(this, "/document/$id/field_invite/$belneZoId/electronic_consent")

                m(t.b.e())
            }, this).c()
            response
        }

        val body = result.B()

        return body.a()
    }

    override suspend fun getValidators(): List<ValidatorModel> {

        val result = client.invokeWithClient {
            val response = g_2(d_2().apply {
                f_2.c(this, "/validator")

                m(t.b.b())
            }, this).c()
            response
        }

        val body = result.B()

        // Only the validators list is returned; the rest of ValidatorsResponse is dropped.
        return body.a<ValidatorsResponse>().validators
    }

}
