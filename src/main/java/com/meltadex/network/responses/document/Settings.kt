/*
 * Holds the per-document settings flags the server returns, filled by Gson from JSON. Each
 * property takes the value of the key named in its @SerializedName, not its own name, so renaming
 * a property is harmless but changing a key string breaks parsing.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

/**
 * Non-null flags compile to primitive booleans, so a missing key leaves them false. The two
 * nullable trailing flags stay null when absent, which lets callers tell an unsent setting from
 * false.
 */
data class Settings(
    @SerializedName("no_document_attachment")
    val noDocumentAttachment: Boolean,
    @SerializedName("copy_export")
    val copyExport: Boolean,
    @SerializedName("no_document_file_attachments")
    val noDocumentFileAttachments: Boolean,
    @SerializedName("no_user_signature_return")
    val noUserSignatureReturn: Boolean,
    @SerializedName("mobileweb_option")
    val mobilewebOption: Boolean,
    @SerializedName("require_drawn_signatures")
    val requireDrawnSignatures: Boolean,
    @SerializedName("org_allowed_team_admins")
    val orgAllowedTeamAdmins: Boolean,
    @SerializedName("cloud_auto_export")
    val cloudAutoExport: Boolean,
    @SerializedName("digitally_sign_downloaded_docs")
    val digitallySignDownloadedDocs: Boolean,
    @SerializedName("invite_completion_redirect_url")
    val inviteCompletionRedirectUrl: Boolean,
    @SerializedName("invite_decline_redirect_url")
    val inviteDeclineRedirectUrl: Boolean,
    @SerializedName("add_signature_stamp")
    val addSignatureStamp: Boolean,
    @SerializedName("pending_invite_document_notification")
    val pendingInviteDocumentViewNotification: Boolean,
    @SerializedName("signing_link_document_download")
    val signingLinkDocumentDownload: Boolean,
    @SerializedName("required_preset_signature_name")
    val requiredPresetSignatureName: Boolean,
    @SerializedName("allow_edit_document_after_signing")
    val isEditOfTheSignedDocAvailable: Boolean?,
    @SerializedName("advanced_signing_flow")
    val isVerificationNeeded: Boolean?,
)
