/*
 * Builds and sends a recipients update for a group of documents. createSigningRequest first asks
 * EditorRolesManager for each document's role records, in list order, and merges their names into
 * one set of emails. Only then does it load each document's failed sync state from ConsentService,
 * take the error payload of each as a document, and derive the group id, template flag and
 * per-document role names. For every email, each document is marked SIGN when that document's
 * roles contain the email and VIEW otherwise, and the result goes to one of two API calls chosen
 * by the template flag.
 */
package app.document.draft

import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.document8.DocumentListItem.Document2 as Document
import app.document8.Role
import app.network.api.DocumentApiService
import app.common.toSingle
import app.util2.toObservable
import com.meltadex.network.body.document.DocumentRecipient
import com.meltadex.network.body.document.RecipientAction
import com.meltadex.network.body.document.RecipientData
import com.meltadex.network.body.document.RecipientsData
import io.reactivex.Completable
import io.reactivex.SingleSource
import io.reactivex.CompletableSource
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentGroupRecipientsUpdater(
    private val service: DocumentApiService,
    private val editorRolesManager: EditorRolesManager,
    private val consentService: ConsentService
) {

    /**
     * The map is keyed by document id, with that document's role names as values; enabled carries
     * the first document's isTemplate result.
     */
    private class GroupRolesData(
        val groupId: String,
        val recipientsByEmail: Map<String, List<String>>,
        val enabled: Boolean
    )

    /**
     * The role lookup in GroupRequestFunction starts only after the full email set has been
     * emitted, so any error in collecting emails ends the chain before any sync state is read.
     */
    fun createSigningRequest(documentIds: List<DocumentId>) =
        collectRecipientEmails(documentIds)
            .flatMapCompletable(GroupRequestFunction(documentIds))

    private inner class GroupRequestFunction(
        private val documentIds: List<DocumentId>
    ) : (Set<String>) -> CompletableSource {
        /**
         * p1 is the merged email set, which is handed on to the builder together with each group's
         * roles.
         */
        override fun invoke(p1: Set<String>) =
            collectGroupRoles(documentIds)
                .flatMapCompletable(GroupRequestBuilder(p1))
    }

    private inner class GroupRequestBuilder(
        private val emails: Set<String>
    ) : (GroupRolesData) -> CompletableSource {
        override fun invoke(p1: GroupRolesData): CompletableSource {
            val data =
                toRecipientsData(
                    emails,
                    p1.recipientsByEmail)
            // When no documents list any recipient emails there is nothing to send, so the
            // completable from Completable.complete() is returned and no request is made.
            return if (data.recipients.isNotEmpty()) dispatchRecipients(p1.groupId, p1.enabled, data) else Completable.complete()
        }
    }

    private object EmailsMapper :
        (List<RoleRecord>) -> List<String> {
        /**
         * The role record's name is used as the recipient email.
         */
        override fun invoke(p1: List<RoleRecord>) =
            p1.map(
                RoleRecord::name)
    }

    private inner class EmailsLookupFunction : (DocumentId) -> SingleSource<List<String>> {
        override fun invoke(p1: DocumentId) =
            loadEmailsForDocument(p1.value)

        private fun loadEmailsForDocument(documentId: String) =
            editorRolesManager.run {
                DocumentId.of(documentId)
                getRoles(documentId)
            }
                .map(EmailsMapper)
    }

    private object FlattenToSet : (List<List<String>>) -> Set<String> {
        /**
         * Duplicate emails across documents collapse into one entry, for example [[a, b], [b]]
         * becomes {a, b}.
         */
        override fun invoke(p1: List<List<String>>): Set<String> =
            p1.flatten()
                .toSet()
    }

    /**
     * toList gathers the per-document email lists into one list before they are flattened, so every
     * document lookup must finish first.
     */
    private fun collectRecipientEmails(list: List<DocumentId>) =
        list.toObservable()
            .concatMapSingle(EmailsLookupFunction())
            .toList()
            .map(FlattenToSet)

    /**
     * Lets through only SyncState.Failed values, which MappedRolesFlow depends on.
     */
    private class GroupRolesFlow(
        private val source: Flow<Any>
    ) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            source.collect(GroupRolesFilterCollector(collector))
        }
    }

    private class GroupRolesFilterCollector(
        private val collector: FlowCollector<Any>
    ) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            if (value is SyncState.Failed) collector.emit(value)
        }
    }

    private class MappedRolesFlow(
        private val source: Flow<Any>
    ) : Flow<Document> {
        override suspend fun collect(collector: FlowCollector<Document>) {
            source.collect(MappedRolesCollector(collector))
        }
    }

    private class MappedRolesCollector(
        private val collector: FlowCollector<Document>
    ) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // The cast holds because GroupRolesFlow has already dropped every value that is not
            // SyncState.Failed, and the error payload is emitted as the document.
            val document = (value as SyncState.Failed).error
            collector.emit(document)
        }
    }

    private object RecipientsGroupMapper : (List<Document>) -> GroupRolesData {
        override fun invoke(p1: List<Document>): GroupRolesData {
            // first() throws on an empty list, so an empty documentIds list makes the chain fail
            // here instead of sending an empty request.
            val first = p1.first()
            // The group id and template flag come from the first document only, and the order is
            // fixed by concatMapSingle. A missing group id raises IllegalArgumentException with
            // this message.
            val groupId = requireNotNull(first.documentGroupInfo?.docGroupId) {
                "Document group ID cannot be null. Check ${DocumentGroupRecipientsUpdater::class}."
            }
            val enabled = first.isTemplate()
            // If the same document id appears twice, associate keeps the later entry.
            val map = p1.associate {
                it.id to it.roles.map(Role::name)
            }
            return GroupRolesData(groupId, map, enabled)
        }
    }

    private inner class RolesLookupFunction :
        (DocumentId) -> SingleSource<Document> {
        override fun invoke(p1: DocumentId) =
            loadRolesForDocument(p1.value)

        private fun loadRolesForDocument(documentId: String): SingleSource<Document> {
            val repository = consentService
            val loadedStates = GroupRolesFlow(
                repository.run {
                    DocumentId.of(documentId)
                    observeSyncState(documentId, listOf(ExportFormat.METADATA), false)
                }.unpackResult()
            )
            return MappedRolesFlow(loadedStates).toSingle()
        }
    }

    /**
     * concatMapSingle runs one lookup at a time and keeps the input order, so the first id in the
     * list is the one RecipientsGroupMapper reads the group fields from.
     */
    private fun collectGroupRoles(list: List<DocumentId>): Single<GroupRolesData> =
        list.toObservable()
            .concatMapSingle(RolesLookupFunction())
            .toList()
            .map(RecipientsGroupMapper)

    /**
     * Every email gets an entry listing every document. For example, emails {a, b} and map {d1:
     * [a], d2: []} give a with d1 SIGN and d2 VIEW, and b with d1 VIEW and d2 VIEW.
     */
    private fun toRecipientsData(
        set: Set<String>,
        map: Map<String, List<String>>
    ): RecipientsData {
        return RecipientsData(
            set.map {
                RecipientData(
                    name = it,
                    documents = toDocumentRecipients(map, it)
                )
            }
        )
    }

    private fun dispatchRecipients(
        groupId: String,
        enabled: Boolean,
        data: RecipientsData
    ): Completable {
        // isTemplate picks the call: true goes to the group-template recipients, false to the group's.
        return if (enabled) {
            service.updateRecipientsDocuments(
                groupId,
                data
            )
        } else {
            service.updateDocumentGroupRecipients(
                groupId,
                data
            )
        }
    }

    private fun toDocumentRecipients(
        map: Map<String, List<String>>,
        email: String
    ) = map.map { entry ->
        DocumentRecipient(
            entry.key,
            email,
            entry.value.contains(email).let {
                // Membership in that document's role names is the only test, so an email that
                // holds no role on a document still receives it with VIEW.
                if (it) {
                    RecipientAction.SIGN
                } else {
                    RecipientAction.VIEW
                }
            }
        )
    }
}
