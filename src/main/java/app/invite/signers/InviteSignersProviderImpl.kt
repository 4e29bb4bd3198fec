/*
 * Builds the data for an invite-signers screen from a document group. The ConsentService update
 * stream is narrowed to loaded results. Each group's document ids become one role entry per role
 * name. Recipients loaded for the same ids are then merged into those roles, and the group's name,
 * preview, update time and roles are packaged as InviteSignersDocumentData.
 */
package app.invite.signers

import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.InviteRole
import app.docgroup.EntryLookup
import app.document8.DocumentListItem
import app.flows.model.InviteSignersDocumentData
import app.flows.model.RecipientData2
import app.routes.invite.SignerLookupSource
import app.signing.role.DeliveryType2
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InviteSignersProviderImpl(
    private val config: ConsentService,
    private val signerService: EntryLookup,
    private val memberRoleMapper: MemberRoleMapper,
    private val dataSource: InviteSignersLookup
) : SignerLookupSource {

    /**
     * Pairs a loaded group with its current role list, so addContactData can swap in the merged
     * roles through copy while keeping the group.
     */
    private data class GroupData(val group: DocumentListItem.DocumentGroup, val roles: List<RecipientData2>)

    override fun loadSigner(signerId: String): Observable<InviteSignersDocumentData> {
        val connection = (
            config.observeUpdates(signerId, listOf(ExportFormat.METADATA), false)
        ).unpackResult()
        val loadObservable = connection
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .map { group ->
                val documentIds = group.getDocuments().map { it.id }
                // Calling this suspend function here works because the flow's map lambda is itself
                // suspending.
                val roles = prepareRolesForInvite(documentIds)
                GroupData(group, roles)
            }

        return loadObservable
            .toSingle()
            .flatMap { groupData -> addContactData(groupData) }
            .map { initData ->
                InviteSignersDocumentData(
                    documentName = initData.group.name,
                    previewUri = initData.group.thumbnailUrl,
                    updatedTimeStamp = initData.group.updated,
                    hasFields = initData.roles.any(),
                    rolesUsedInDocument = initData.roles
                )
            }
            .toObservable()
    }

    /**
     * Recipients are loaded for every document in the group and passed, with the existing roles,
     * to memberRoleMapper, which produces the replacement role list.
     */
    private fun addContactData(data: GroupData): Single<GroupData> {
        val ids = data.group.getDocuments().map { it.id }
        return dataSource
            .loadRecipients(ids)
            .map { recipients -> data.copy(roles = memberRoleMapper.toRecipients(data.roles, recipients)) }
    }

    private suspend fun prepareRolesForInvite(documentIds: List<String>): List<RecipientData2> {
        val items = signerService.findByIds(documentIds)
        // all is true for an empty list, so a group with no entries also returns no roles.
        val rolesOnly = items.all { it.signer }

        if (rolesOnly) return emptyList()

        // One entry per role name, preferring one that is not a viewer
        val grouped = items.groupBy { it.role.name }.map { groupedItems ->
            groupedItems.value.firstOrNull { !it.signer } ?: groupedItems.value.first()
        }

        return grouped.map { item ->
            toContactItem(item)
        }
    }

    /**
     * Each role starts with email delivery and an empty contact. The signer flag becomes isViewer,
     * and the signing order is stored as a string.
     */
    private fun toContactItem(item: InviteRole) = RecipientData2(
        roleId = item.role.roleId,
        documentId = item.name,
        roleName = item.role.name,
        signingOrder = item.role.signingOrder.toString(),
        roleColorIndex = item.role.colorIndex,
        deliveryType = DeliveryType2.EMAIL,
        contact = "",
        isViewer = item.signer
    )
}
