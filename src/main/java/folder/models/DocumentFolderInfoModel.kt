/*
 * Folder summary holding id, name, update time and thumbnail. Each property reads the JSON key of
 * the same name, and all four are required because none has a default.
 */
package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.DocumentFolderInfoModel")
data class DocumentFolderInfoModel
constructor(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("updated")
    val updated: Long,
    @SerialName("thumbnail")
    val thumbnail: ThumbnailModel,
)
