/*
 * Describes a document group decoded from JSON with kotlinx.serialization, binding each property
 * to a snake_case key through @SerialName and meeting the Entity contract through its overridden
 * members. Nested lists carry the group's documents, freeform invites, field invites and entity
 * labels.
 */
package folder.models

import folder.responses.EntityLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the input: optional ids become null, entityLabels
 * becomes empty, and state and status fall back to UNKNOWN and OTHER. All the other properties
 * have no default and are non-nullable, so a missing key makes decoding throw. The name is read
 * from document_group_name and ownerEmail from owner.
 */
@Serializable
data class DocumentGroupFolderModel(
    @SerialName("id")
    override val id: String,

    @SerialName("document_group_name")
    override val name: String,

    @SerialName("user_id")
    override val userId: String,

    @SerialName("entity_type")
    override val entityType: EntityType,

    @SerialName("pinned")
    val pinned: BooleanWrapper,

    @SerialName("is_favorite")
    val isFavorite: BooleanWrapper,

    @SerialName("created")
    override val created: Long,

    @SerialName("updated")
    override val updated: Long,

    @SerialName("recently_used")
    override val recentlyUsed: Long,

    @SerialName("owner")
    override val ownerEmail: String,

    @SerialName("invite_id")
    val fieldInviteId: String? = null,

    @SerialName("documents")
    val documents: List<DocumentFolderInfoModel>,

    @SerialName("freeform_invite_id")
    val freeformInviteId: String? = null,

    @SerialName("freeform_actions")
    val freeformInvites: List<DocumentGroupFreeFormInviteModel>,

    @SerialName("state")
    val state: DocumentGroupInviteStateModel = DocumentGroupInviteStateModel.UNKNOWN,

    @SerialName("status")
    val status: DocumentGroupInviteStatusModel = DocumentGroupInviteStatusModel.OTHER,

    @SerialName("invites")
    val invites: List<DocumentGroupFieldInviteModel>,

    @SerialName("parent_id")
    val parentId: String? = null,

    @SerialName("own_as_merged")
    val ownAsMerged: BooleanWrapper,

    @SerialName("entity_labels")
    override val entityLabels: List<EntityLabel> = emptyList(),

    @SerialName("project_id")
    val projectId: String? = null,
) : Entity
