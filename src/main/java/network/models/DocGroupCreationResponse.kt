/*
 * Models the reply to a document group creation, mapping the unique_id JSON key onto uniqueId.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.DocGroupCreationResponse")
class DocGroupCreationResponse(@SerialName("unique_id") val uniqueId: String)
