/*
 * Represents one document as a list entry, passing its id, name and created time up to ListItem,
 * and derives status checks from its stored fields. Signing status is compared against fixed
 * strings, and upload status against the pending-upload status name. Several checks combine the
 * ownership, fulfiller, notarization and group-id flags. isDownloaded, enabled and isSelected are
 * mutable; every other field is fixed at construction.
 */
package document3

import app.navigation.Text2
import app.signing.state.StatusBadge
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.DocumentGroupInfoResponse
import com.meltadex.network.responses.document.FieldInvite

data class DocumentContent(
    override val id: String,
    override val name: Text2,
    val folderId: String?,
    val linkPreview: String?,
    var isDownloaded: Boolean,
    val signingStatus: String="",
    val uploadStatus: String="",
    val isTemplate: Boolean,
    val hasFields: Boolean,
    val hasTools: Boolean,
    val fieldsHaveFulfillers: Boolean,
    val hasGroupInviteID: Boolean,
    val documentOwner: String?,
    val jsonData: String?,
    val isNotarized: Boolean,
    val unfulfilledEmailsCount: Int,
    val roleBasedInvites: Boolean=false,
    val attachments: List<Attachment>?,
    val documentCreatedDate: String,
    val userFieldInvitesThatNeedFulfilling: List<FieldInvite>,
    val createdOffline: Boolean=false,
    val signingInviteExpired: Boolean=false,
    val canBeOpened: Boolean=false,
    val downloadingErrorCode: Int=0,
    val updated: Long=0,
    val paymentStatus: String,
    override val created: Long=0,
    val documentGroup: DocumentGroupInfoResponse?,
    val fieldInvites: List<FieldInvite>,
    val isMyDocument: Boolean,
    var enabled: Boolean=true,
    val isDownloading: Boolean=false,
    val isUploading: Boolean=false,
    val isHighlighted: Boolean=false,
    override var isSelected: Boolean=false,
    val hasRequests:Boolean=false,
    val hasStamps:Boolean=false,
    val embeddedInvite:Boolean=false,
    val isDraft:Boolean=false,
    val availableOffline:Boolean=false,
    val canBeEditedWhileSigned : Boolean=false,
    val statusBadges:List<StatusBadge> = emptyList(),
    val documentGroupContent: DocumentGroupContent? = null,
) : ListItem(id,name,created),ToggleListener {

    fun getStatusText(): String {
        return signingStatus
    }
    fun hasFieldsOrTools(): Boolean {
        return hasFields || hasTools
    }

    fun hasDocumentGroupContent(): Boolean {
        return this.documentGroupContent !== null
    }

    // Own documents whose fields have fulfillers pass only while signingStatus is not exactly
    // "Signed"; any other string, including empty, passes.
    fun isSignableByMe(): Boolean {
        return isMyDocument && fieldsHaveFulfillers && !isSigned()
    }

    fun hasToolsOnMyDocument(): Boolean {
        return isMyDocument && hasTools
    }

    fun hasDocumentGroupId(): Boolean {
        return this.documentGroup?.docGroupId != null
    }

    fun isPendingUpload(): Boolean{
        return this.uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
    }

    fun isSigned(): Boolean{
        return this.signingStatus == "Signed"
    }

    // Exact complement of isPendingUpload, so an empty or unrecognised upload status counts as
    // uploaded.
    fun isUploaded(): Boolean {
        return this.uploadStatus != DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
    }

    fun isWaitingForMe(): Boolean {
        return signingStatus == "Waiting for me"
    }

    fun isWaitingForMeToView(): Boolean {
        return signingStatus == "Waiting for me: View"
    }

    fun isWaitingForOthers(): Boolean {
        return signingStatus == "Waiting for others"
    }

    // Matches the empty default of signingStatus, so a document built without a status reports
    // none.
    fun hasNoSigningStatus(): Boolean {
        return signingStatus == ""
    }

    fun isUnassignedGroupDocument(): Boolean {
        return isMyDocument
                && hasNoSigningStatus()
                && documentGroup?.docGroupId == null
    }

    // Unlike needsGroupInviteWork, this ignores upload state and group id, and instead rejects any
    // document that carries a group invite id.
    fun isInviteable(): Boolean {
        return isMyDocument
                && id.isNotEmpty()
                && !this.fieldsHaveFulfillers
                && !isNotarized
                && ! this.hasGroupInviteID
     }


  // True when waiting for me, or for an own document that has fields but an empty fieldInvites
  // list.
  fun isWaitingOrLocked(): Boolean {
      return isWaitingForMe() || hasNoFieldInvites()
  }



    fun hasNoSigningStatusOrGroup(): Boolean {
        return hasNoSigningStatus() && documentGroup?.docGroupId == null

    }

    private fun hasNoFieldInvites(): Boolean {
        return hasFields && isMyDocument && this.fieldInvites.isEmpty()
    }

    // Own, uploaded, non-notarized document outside any document group that still needs invites set up
    fun needsGroupInviteWork(): Boolean {

        // Uses isNullOrBlank on the group id, so a blank id counts as ungrouped here while
        // hasDocumentGroupId treats it as present. Because && binds tighter than ||, the last
        // clause holds when the status is empty or when hasRequests is false.
        return isMyDocument
                && id.isNotEmpty()
                && !fieldsHaveFulfillers
                && !isNotarized
                && documentGroup?.docGroupId.isNullOrBlank()
                && isUploaded()
                && (hasNoSigningStatus() && !isSigned() || !hasRequests)
    }

    // For example, an own document with id "a1", unfulfilledEmailsCount 2 and embeddedInvite false
    // returns true; a count of zero or an embedded invite returns false.
    fun hasUnfulfilledEmails(): Boolean {
        return id.isNotEmpty()
                && unfulfilledEmailsCount>0
                &&isMyDocument
                && !embeddedInvite
    }
}
