package app.invite

import app.flows.model.RecipientData2
import f90.z

/**
 * Source of the recipient list for one document.
 */
interface RecipientsService {

    fun fetchRecipients(documentId: String): z<List<RecipientData2>>
}
