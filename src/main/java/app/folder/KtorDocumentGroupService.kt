/*
 * Implements DocumentEditApi over SnHttpClient, with one HTTP request per override against
 * document-group or document-group-template endpoints, each run inside client.invokeWithClient.
 * JSON request bodies come from the private serializable classes at the bottom or from plain
 * string maps. Two reads unwrap a "data" envelope, and two download calls hand the raw response to
 * fileSaver together with an okio Path parsed from the caller's file name. The only state is the
 * injected client and saver, and no call depends on another having run first.
 */
package app.folder

import app.http.SnHttpClient
import folder.responses.DocumentGroupModel
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import network.models.DGSigningLinkResponse
import network.models.DocGroupCreationBody
import network.models.DocGroupCreationResponse
import okio.Path.Companion.toPath

class KtorDocumentGroupService(
    private val client: SnHttpClient,
    private val fileSaver: FileResponseSaver
) : DocumentEditApi {

    override suspend fun updateName(documentId: String, name: String) {
        // The explicit Unit type argument makes the block's result Unit, so the PUT response is
        // discarded. The body serializes as {"group_name": name}.
        client.invokeWithClient<Unit> {
            put("/v2/document-groups/$documentId") {
                contentType(ContentType.Application.Json)
                setBody(RenameDocumentGroupBody(groupName = name))
            }
        }
    }

    override suspend fun getDocumentDetails(documentId: String): DocumentGroupModel {
        // The response is decoded into the private wrapper and only its data field is returned, so
        // a body without that envelope fails to decode.
        return client.invokeWithClient {
            get("/v2/document-groups/$documentId").body<DocumentGroupModelWrapper>().data
        }
    }

    override suspend fun deleteDocument(documentId: String) {
        client.invokeWithClient {
            // This targets the template path, while archiveDocument deletes /documentgroup/{id}
            // directly.
            delete("/documentgroup/template/$documentId")
        }
    }

    override suspend fun addRecipient(
        documentId: String,
        body: DocGroupCreationBody
    ): DocGroupCreationResponse {
        // Like getDocumentDetails, the creation result arrives inside a "data" envelope and is
        // unwrapped here.
        return client.invokeWithClient {
            post("/v2/document-group-templates/$documentId/document-group") {
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body<DocGroupCreationResponseWrapper>().data
        }
    }

    override suspend fun archiveDocument(documentId: String) {
        client.invokeWithClient {
            delete("/documentgroup/$documentId")
        }
    }

    override suspend fun getDocumentSettings(documentId: String): DGSigningLinkResponse {
        return client.invokeWithClient {
            // The POST carries no body, and the response is decoded straight into
            // DGSigningLinkResponse without a "data" envelope.
            post("/v2/document-groups/$documentId/signing-links").body<DGSigningLinkResponse>()
        }
    }

    override suspend fun updateFieldValue(documentId: String, name: String) {
        client.invokeWithClient<Unit> {
            // This PATCH renames the template group, sending {"template_group_name": name}.
            patch("/v2/document-group-templates/$documentId") {
                contentType(ContentType.Application.Json)
                setBody(RenameDocumentGroupTemplateBody(templateGroupName = name))
            }
        }
    }

    // Requests the whole group as a zip archive and saves the response to the given path
    override suspend fun updateEmail(documentId: String, fileName: String) {
        // The response from invokeWithClient is passed unread to fileSaver, which receives the
        // destination path built from fileName.
        fileSaver(
            fileResponse = client.invokeWithClient {
                post("/documentgroup/$documentId/downloadall") {
                    contentType(ContentType.Application.Json)
                    setBody(
                        mapOf(
                            "type" to "zip",
                            "with_history" to "no"
                        )
                    )
                }
            },
            uri = fileName.toPath()
        )
    }

    override suspend fun updateSubject(documentId: String, folderId: String) {
        client.invokeWithClient {
            // MoveDGTRequestWrapper fills with_templates with its default false, because only the
            // folder id is passed.
            patch("/v2/document-group-templates/$documentId/move") {
                contentType(ContentType.Application.Json)
                setBody(MoveDGTRequestWrapper(destinationFolderId = folderId))
            }
        }
    }

    override suspend fun updateMessage(documentId: String, inviteId: String) {
        client.invokeWithClient {
            // This is a bodyless POST that cancels the given invite within the group.
            post("/documentgroup/$documentId/groupinvite/$inviteId/cancelinvite")
        }
    }

    // Requests the group merged into a single printable file and saves the response to the given path
    override suspend fun updateExpiry(documentId: String, fileName: String) {
        // This is the same download request as updateEmail, differing only in "type" being "print"
        // instead of "zip".
        fileSaver(
            fileResponse = client.invokeWithClient {
                post("/documentgroup/$documentId/downloadall") {
                    contentType(ContentType.Application.Json)
                    setBody(
                        mapOf(
                            "type" to "print",
                            "with_history" to "no"
                        )
                    )
                }
            },
            uri = fileName.toPath()
        )
    }

    override suspend fun updateReminder(documentId: String, folderId: String) {
        client.invokeWithClient {
            // This moves a document group rather than a template, using a POST with a plain map
            // body instead of the PATCH wrapper class.
            post("/v2/document-groups/$documentId/move") {
                contentType(ContentType.Application.Json)
                setBody(mapOf("folder_id" to folderId))
            }
        }
    }

    /**
     * The wrapper classes mirror the {"data": ...} envelope so that the inner model can be
     * extracted after decoding.
     */
    @Serializable
    private class DocGroupCreationResponseWrapper(val data: DocGroupCreationResponse)

    @Serializable
    private class DocumentGroupModelWrapper(val data: DocumentGroupModel)

    @Serializable
    private class RenameDocumentGroupBody(
        @SerialName("group_name") val groupName: String
    )

    /**
     * The SerialName annotations map the Kotlin property names to the snake_case JSON keys the
     * endpoint receives.
     */
    @Serializable
    private data class MoveDGTRequestWrapper(
        @SerialName("folder_id") val destinationFolderId: String,
        @SerialName("with_templates") val withTemplates: Boolean = false
    )

    @Serializable
    private class RenameDocumentGroupTemplateBody(
        @SerialName("template_group_name") val templateGroupName: String
    )
}
