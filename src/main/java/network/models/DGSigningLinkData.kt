/*
 * Models the inner JSON payload of a signing-link reply, mapping its short_url key onto url.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.DGSigningLinkData")
data class DGSigningLinkData(@SerialName("short_url") val url: String)
