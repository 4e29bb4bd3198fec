/*
 * Declares suspending operations on one document that callers reach through this interface:
 * reading its details and signing settings, deleting or archiving it, adding a recipient, and
 * changing single properties. Every method takes the document id first, and each update method
 * takes the new value as a String and returns nothing.
 */
package app.folder

import network.models.DGSigningLinkResponse
import network.models.DocGroupCreationBody
import network.models.DocGroupCreationResponse
import folder.responses.DocumentGroupModel

interface DocumentEditApi {

    suspend fun getDocumentDetails(id: String): DocumentGroupModel

    suspend fun deleteDocument(id: String)

    suspend fun archiveDocument(id: String)

    suspend fun addRecipient(id: String, params: DocGroupCreationBody): DocGroupCreationResponse

    suspend fun updateName(id: String, name: String)

    suspend fun updateMessage(id: String, message: String)

    suspend fun updateSubject(id: String, subject: String)

    suspend fun updateEmail(id: String, email: String)

    suspend fun updateExpiry(id: String, epiry: String)

    suspend fun updateReminder(id: String, reminder: String)

    suspend fun updateFieldValue(id: String, fieldValue: String)

    suspend fun getDocumentSettings(id: String): DGSigningLinkResponse
}
