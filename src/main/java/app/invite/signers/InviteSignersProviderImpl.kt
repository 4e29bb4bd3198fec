package app.invite.signers

import app.common.RxExtensions
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.DocGroupItem
import app.docgroup.EntryLookup
import app.document8.DocumentListItem
import app.flows.model.InviteSignersDocumentData
import app.flows.model.RecipientData2
import app.routes.invite.SignerLookupSource
import app.signing.role.DeliveryType2
import f90.Single
import f90.s
import fb0.filterIsInstance
import fb0.map

class InviteSignersProviderImpl(
    private val config: ConsentService,
    private val signerService: EntryLookup,
    private val itemMapper: MemberRoleMapper,
    private val dataSource: InviteSignersLookup
) : SignerLookupSource {

    private data class GroupData(val group: DocumentListItem.DocumentGroup, val roles: List<RecipientData2>)

    override fun loadSigner(signerId: String): s<InviteSignersDocumentData> {
        /**
         * Only Loaded results are used, so other fetch states are filtered out before the stream
         * becomes a Single.
         */
        val connection = RxExtensions.unpackResult(
            config.observeUpdates(signerId, listOf(ExportFormat.METADATA), false)
        )
        val loadObservable = connection
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .map { group ->
                val documentIds = group.documents.map { it.id }
                val roles = prepareRolesForInvite(documentIds)
                GroupData(group, roles)
            }

        return RxExtensions
            .toSingle(loadObservable)
            .flatMap { groupData -> addContactData(groupData) }
            .map { initData ->
                InviteSignersDocumentData(
                    title = initData.group.name,
                    imagePreviewUrl = initData.group.thumbnailUrl,
                    subtitle = initData.group.updated,
                    hasSigners = initData.roles.any(),
                    roles = initData.roles
                )
            }
            .W()
    }

    /**
     * Recipients are looked up for every document in the group and merged into the existing roles
     * by the mapper.
     */
    private fun addContactData(data: GroupData): Single<GroupData> {
        val ids = data.group.documents.map { it.id }
        return dataSource
            .loadRecipients(ids)
            .map { recipients -> data.copy(roles = itemMapper.toRecipients(data.roles, recipients)) }
    }

    private suspend fun prepareRolesForInvite(documentIds: List<String>): List<RecipientData2> {
        val items = signerService.findByIds(documentIds)
        // A single non-viewer item anywhere is enough to build the full role list, viewers
        // included.
        val rolesOnly = items.all { it.isViewer }

        // Returns no roles when every item is a viewer, which also covers an empty lookup result,
        // since all() is true on an empty list, so hasSigners ends up false.
        if (rolesOnly) return emptyList()

        // One entry per role name, preferring one that is not a viewer
        val grouped = items.groupBy { it.role.roleName }.map { groupedItems ->
            groupedItems.value.firstOrNull { !it.isViewer } ?: groupedItems.value.first()
        }

        return grouped.map { item ->
            toContactItem(item)
        }
    }

    private fun toContactItem(item: DocGroupItem) = RecipientData2(
        memberId = item.role.roleId,
        documentId = item.documentId,
        name = item.role.roleName,
        initials = item.role.signingOrder.toString(),
        colorIndex = item.role.colorIndex,
        deliveryType = DeliveryType2.EMAIL,
        defaultTarget = "",
        isViewer = item.isViewer
    )
}
