/*
 * Models the two kinds of entry in a document list: a group that holds references to member
 * documents, and a single document that carries its pages, tools, fields, invites, roles, routing
 * and settings. Both are data classes under one sealed parent, so callers can branch with a `when`
 * on the subtype. `isTemplate` is the one query both subtypes answer. Some constructor values are
 * private and read only through getter functions, yet they still count in data-class equality,
 * copy and toString.
 */
package app.document8

import app.invite.model.DocumentFieldInvite
import app.invite.model.DocumentStatus
import app.invite.model.DocumentViewerFieldInvite
import app.invite.model.FreeFormInvite
import app.invite.model.InviteGroup
import app.invite.model.InviteId
import app.common.state.LoadState
import app.common.state.RequestStatus2
import app.fields2.FormField
import pdf.tools.Tool

/**
 * Direct subclasses of a sealed class must live in the same package and module, which lets a
 * `when` over the known subtypes be exhaustive.
 */
sealed class DocumentListItem {
    abstract fun isTemplate(): Boolean

    data class DocumentGroup(
        val id: String,
        val name: String,
        val thumbnailUrl: String,
        val loadingStatus: LoadState,
        val groupStatus: RequestStatus2,
        val parentFolderId: String,
        val ownerEmail: String,
        private val created: Long,
        val updated: Long,
        val inviteId: InviteId?,
        val invites: InviteGroup?,
        private val documents: List<DocumentRef>,
        private val isTemplate: Boolean,
        private val entityLabels: List<EntityLabel>
    ) : DocumentListItem() {


        /**
         * Returns the held list as is. Each entry is only a `DocumentRef` id, not the document's
         * content.
         */
        fun getDocuments() = documents
        fun getCreated(): Long = created
        fun getEntityLabels() = entityLabels

        override fun isTemplate(): Boolean = isTemplate

        /**
         * This is a plain class, not a data class. Two refs with the same id are therefore
         * unequal, so `DocumentGroup` equality holds only when both lists contain the same ref
         * instances.
         */
        class DocumentRef(val id: String)
    }

    data class Document2(
        val id: String,
        val userId: String,
        val folderId: String?,
        val pageCount: Int,
        val created: Long,
        val updated: Long,
        val ownerEmail: String,
        val originUserId: String,
        val thumbnailUrl: String,
        val tags: List<Tag>,
        val tools: List<Tool>,
        val fields: List<FormField>,
        val freeFormInvites: List<FreeFormInvite>,
        val roles: List<Role>,
        val viewerRoles: List<Role>,

        val fieldInvites: List<DocumentFieldInvite>,
        val versionTime: Long,
        val routingDetails: List<RoutingDetails>,
        val fieldValidators: List<FieldValidator>,
        val settings: DocumentSettings,
        val originatorOrganizationSettings: OrganizationSettings,
        val documentGroupInfo: GroupInfo?,
        val viewerFieldInvites: List<DocumentViewerFieldInvite>,
        val pdfFile: PdfFile?,
        val name: String,
        val loadingStatus: LoadState,
        private val isTemplate: Boolean,
        private val entityLabels: List<EntityLabel>,
        val rawResponseModel:String
    ) : DocumentListItem() {
        /**
         * Reads the private constructor flag. Since `isTemplate` is private, this function is the
         * only way to read it from outside.
         */
        override fun isTemplate(): Boolean = isTemplate
        fun getEntityLabels() = entityLabels

        data class PdfFile(val path: String)

        /**
         * Links a document to its group. Either invite id may be null. `groupState` uses the
         * imported `app.invite.model.DocumentStatus`, not the enum nested in `Filters`.
         */
        data class GroupInfo(
            val docGroupId: String,
            val docGroupName: String,
            val fieldInviteId: String?,
            val freeformInviteId: String?,
            val groupState: DocumentStatus,
            val docCount: Int,
        )


    }



}
