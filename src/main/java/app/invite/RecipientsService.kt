/*
 * Contract for loading a document's recipients as a single list.
 */
package app.invite

import app.flows.model.RecipientData2
import io.reactivex.Single

interface RecipientsService {

    fun fetchRecipients(documentId: String): Single<List<RecipientData2>>
}
