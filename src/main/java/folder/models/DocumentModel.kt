/*
 * Describes the JSON shape of one document record, which kotlinx.serialization decodes into an
 * immutable DocumentModel and small nested types for group, template, validator, invite and tag
 * data. Each @SerialName ties a property to its key in the JSON, so a Kotlin property can be
 * renamed freely, but changing a SerialName changes which key is read. Properties with defaults
 * may be missing from the input. With the default Json configuration, properties without defaults,
 * nullable ones included, must be present or decoding fails.
 */
package folder.models

import folder.responses.AccessRightsSource
import folder.responses.AttachmentToolModel
import folder.responses.CheckmarkToolModel
import folder.responses.DocumentFieldInviteModel
import folder.responses.EntityLabel
import folder.responses.FieldModel
import folder.responses.FreeFormInviteModel
import folder.responses.OrganizationSetting
import folder.responses.RadioGroupToolModel
import folder.responses.RoleModel
import folder.responses.RoutingDetailsModel
import folder.responses.SignatureToolModel
import folder.responses.TextToolModel
import folder.responses.ViewerFieldInviteModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implements the nine Entity members as override properties. Missing tool, invite, role, label and
 * option arrays decode as empty lists, a missing recently_used as 0 and a missing entity_type as
 * EntityType.DOCUMENT, so callers get empty collections rather than null. Several keys map to
 * differently named properties, for example requests becomes freeformInvites, parent_id becomes
 * folderId and enumeration_options becomes dropdownItems.
 */
@Serializable
data class DocumentModel(
    @SerialName("id") override val id: String,
    @SerialName("parent_id") val folderId: String?,
    @SerialName("user_id") override val userId: String,
    @SerialName("document_name") override val name: String,
    @SerialName("page_count") val pageCount: Int,
    @SerialName("created") override val created: Long,
    @SerialName("updated") override val updated: Long,
    @SerialName("recently_used") override val recentlyUsed: Long = 0,
    @SerialName("version_time") val versionTime: Long,
    @SerialName("original_filename") val originalFilename: String,
    @SerialName("owner") override val ownerEmail: String,
    @SerialName("template") val isTemplate: BooleanWrapper,
    @SerialName("entity_type") override val entityType: EntityType = EntityType.DOCUMENT,
    @SerialName("origin_document_id") val originDocumentId: String?,
    @SerialName("origin_user_id") val originUserId: String?,
    @SerialName("thumbnail") val thumbnail: ThumbnailModel,
    @SerialName("signatures") val signatureTools: List<SignatureToolModel> = emptyList(),
    @SerialName("texts") val textTools: List<TextToolModel> = emptyList(),
    @SerialName("checks") val checkmarkTools: List<CheckmarkToolModel> = emptyList(),
    @SerialName("radiobuttons") val radioGroupTools: List<RadioGroupToolModel> = emptyList(),
    @SerialName("attachments") val attachmentsTools: List<AttachmentToolModel> = emptyList(),
    @SerialName("fields") val fields: List<FieldModel> = emptyList(),
    @SerialName("field_invites") val fieldInvites: List<DocumentFieldInviteModel> = emptyList(),
    @SerialName("viewer_field_invites") val viewerFieldInvites: List<ViewerFieldInviteModel> = emptyList(),
    @SerialName("requests") val freeformInvites: List<FreeFormInviteModel> = emptyList(),
    @SerialName("roles") val fieldRoles: List<RoleModel> = emptyList(),
    @SerialName("viewer_roles") val viewRoles: List<RoleModel> = emptyList(),
    @SerialName("routing_details") val routingDetails: List<RoutingDetailsModel> = emptyList(),
    @SerialName("entity_labels") override val entityLabels: List<EntityLabel> = emptyList(),
    @SerialName("settings") val settings: AccessRightsSource,
    @SerialName("originator_organization_settings") val organizationSetting: List<OrganizationSetting> = emptyList(),
    @SerialName("document_group_info") val docGroupInfo: DocumentGroupInfo,
    @SerialName("document_group_template_info") val docGroupTemplateInfo: List<DocumentGroupTemplateInfo> = emptyList(),
    @SerialName("field_validators") val fieldValidators: List<FieldValidator> = emptyList(),
    @SerialName("tags") val tags: List<Tag> = emptyList(),
    @SerialName("enumeration_options") val dropdownItems: List<DropdownItem> = emptyList(),
): Entity {

    // Every document must carry document_group_info. Its ids and invite fields may be null, a
    // missing doc_count_in_group falls back to 0 and a missing state to
    // DocumentGroupInviteStateModel.UNKNOWN. freeform_invite must still be an object, even when
    // its id is null.
    @Serializable
    data class DocumentGroupInfo(
        @SerialName("document_group_id") val documentGroupId: String?,
        @SerialName("document_group_name") val documentGroupName: String?,
        @SerialName("invite_id") val inviteId: String?,
        @SerialName("invite_status") val inviteStatus: DocumentGroupInviteStatusModel?,
        @SerialName("doc_count_in_group") val docCountInGroup: Int = 0,
        @SerialName("freeform_invite") val freeformInvite: FreeformInvite,
        @SerialName("state") val state: DocumentGroupInviteStateModel = DocumentGroupInviteStateModel.UNKNOWN,
    )

    // Only the template id is read from each entry. Any further keys in the entry are rejected
    // unless the Json instance ignores unknown keys.
    @Serializable
    data class DocumentGroupTemplateInfo(
        @SerialName("document_group_template_id") val id: String?,
    )

    // Keeps the validation pattern as a raw string, and nothing here compiles or checks
    // regex_expression. All six keys are required and non-null, so a validator missing any of them
    // fails to decode.
    @Serializable
    data class FieldValidator(
        @SerialName("id") val id: String,
        @SerialName("name") val name: String,
        @SerialName("regex_expression") val regexExpression: String,
        @SerialName("description") val description: String,
        @SerialName("error_message") val errorMessage: String,
        @SerialName("scope") val scope: String,
    )

    // Holds the nullable invite id found under document_group_info.freeform_invite.
    @Serializable
    data class FreeformInvite(
        @SerialName("id") val id: String?,
    )

    // Both type and name are required non-null strings, so a tag lacking either fails to decode.
    @Serializable
    data class Tag(
        @SerialName("type") val type: String,
        @SerialName("name") val name: String,
    )
}
