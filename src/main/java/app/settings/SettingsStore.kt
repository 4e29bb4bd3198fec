package app.settings

import app.docstore.DocumentEntity
import app.docstore.DocumentEntityQueries
import app.docstore.DocumentGroup
import app.docstore.DocumentGroupQueries
import app.docstore.DocumentQueries
import app.docstore.Document2
import app.docstore.EditorRolesQueries
import app.docstore.ElectronicConsentQueries
import app.docstore.FolderQueries
import app.docstore.PdfInfoDao
import app.docstore.Screen
import app.docstore.ValidatorDao
import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupBelneZo
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import bc0.b_2
import bc0.f_2
import bc0.q_2
import doc.storage.LocalDocumentEntity
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import mz.LocalLoadingStatus
import storage.entities.document.EventDto
import storage.entities.document.LocalDocumentBelneZo
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerBelneZo
import wb0.c_2

/**
 * Builds the generated database wrapper from one storage driver and supplies the column codecs for
 * its tables. The wrapper and its codecs are created on first use, not at construction.
 */
public class SettingsStore(
    private val storageHost: StorageHost,
) {
    /**
     * One shared JSON codec serves every JSON column adapter below, so a change to its
     * configuration changes how every stored list and settings object is read and written.
     */
    private val json: b_2 = q_2.b(builderAction = BuilderConfigurator::configure)

    private object BuilderConfigurator {
        fun configure(builder: f_2): Unit {
            // This single flag is the only setting this codec changes from its defaults.
            builder.i = true
        }
    }

    /**
     * Lazy, so the storage driver is requested from the host only when the wrapper is first
     * needed. Each adapter argument must match the table it is named for, or rows will decode with
     * the wrong codec.
     */
    private val settings: Screen by lazy { Screen(
        driver = storageHost.storage(),
        Document2Adapter = createPrefsBindings(),
        DocumentEntityAdapter = createPanelBindings(),
        DocumentGroupAdapter = createFilterBindings(),
    ) }

    /**
     * These accessors return the query objects by name and never touch the lazily built wrapper,
     * so reading them does not open storage.
     */
    public val session: ValidatorDao by lazy { app.docstore.ValidatorDao }

    public val accounts: FolderQueries by lazy { app.docstore.FolderQueries }

    public val preferences: DocumentGroupQueries by lazy { app.docstore.DocumentGroupQueries }

    public val profiles: DocumentQueries by lazy { app.docstore.DocumentQueries }

    public val appInfo: DocumentEntityQueries by lazy { app.docstore.DocumentEntityQueries }

    public val sync: PdfInfoDao by lazy { app.docstore.PdfInfoDao }

    public val cache: ElectronicConsentQueries by lazy { app.docstore.ElectronicConsentQueries }

    public val filters: EditorRolesQueries by lazy { app.docstore.EditorRolesQueries }

    /**
     * Every list column is stored as a single JSON string. Each adapter decodes with a and encodes
     * with encode, and both directions use the same serializer so a stored value round-trips. If a
     * serializer changes, rows that were already written must still parse.
     */
    private fun createPrefsBindings(): Document2.DocumentLoaders {
        val fieldsSerializer: c_2<List<LocalField>> = ac0.f_2(LocalField.serializer())
        val fieldsAdapter: g6.b_2<List<LocalField>, String> = object : g6.b_2<List<LocalField>, String> {
            override fun a(value: String): List<LocalField> = json.c(deserializer = fieldsSerializer, string = value)

            override fun encode(value: List<LocalField>): String = json.d(serializer = fieldsSerializer, value = value)
        }
        val toolsSerializer: c_2<List<LocalTool>> = ac0.f_2(LocalTool.serializer())
        val toolsAdapter: g6.b_2<List<LocalTool>, String> = object : g6.b_2<List<LocalTool>, String> {
            override fun a(value: String): List<LocalTool> = json.c(deserializer = toolsSerializer, string = value)

            override fun encode(value: List<LocalTool>): String = json.d(serializer = toolsSerializer, value = value)
        }
        // Two separate role columns use identical codecs. They are kept as distinct instances so
        // that each constructor slot gets its own adapter.
        val firstRolesSerializer: c_2<List<LocalRole>> = ac0.f_2(LocalRole.serializer())
        val firstRolesAdapter: g6.b_2<List<LocalRole>, String> = object : g6.b_2<List<LocalRole>, String> {
            override fun a(value: String): List<LocalRole> = json.c(firstRolesSerializer, value)

            override fun encode(value: List<LocalRole>): String = json.d(
                firstRolesSerializer,
                value,
            )
        }
        val secondRolesSerializer: c_2<List<LocalRole>> = ac0.f_2(LocalRole.serializer())
        val secondRolesAdapter: g6.b_2<List<LocalRole>, String> = object : g6.b_2<List<LocalRole>, String> {
            override fun a(value: String): List<LocalRole> = json.c(secondRolesSerializer, value)

            override fun encode(value: List<LocalRole>): String = json.d(secondRolesSerializer, value)
        }
        val routingDetailsSerializer: c_2<List<LocalRoutingDetails>> = ac0.f_2(LocalRoutingDetails.serializer())
        val routingDetailsAdapter: g6.b_2<List<LocalRoutingDetails>, String> = object : g6.b_2<List<LocalRoutingDetails>, String> {
            override fun a(value: String): List<LocalRoutingDetails> = json.c(routingDetailsSerializer, value)

            override fun encode(value: List<LocalRoutingDetails>): String = json.d(routingDetailsSerializer, value)
        }
        // This enum column is encoded through the enum's values() array, so renaming or removing a
        // constant can break rows that are already stored.
        val groupStateAdapter: g6.c_2<LocalDocumentGroupState> = g6.c_2(LocalDocumentGroupState.values())
        val documentSettingsSerializer: c_2<LocalDocumentSettings> = LocalDocumentSettings.serializer()
        val documentSettingsAdapter: g6.b_2<LocalDocumentSettings, String> = object : g6.b_2<LocalDocumentSettings, String> {
            override fun a(value: String): LocalDocumentSettings = json.c(documentSettingsSerializer, value)

            override fun encode(value: LocalDocumentSettings): String = json.d(documentSettingsSerializer, value)
        }
        val organizationSettingsSerializer: c_2<LocalOrganizationSettings> = LocalOrganizationSettings.serializer()
        val organizationSettingsAdapter: g6.b_2<LocalOrganizationSettings, String> = object : g6.b_2<LocalOrganizationSettings, String> {
            override fun a(value: String): LocalOrganizationSettings = json.c(organizationSettingsSerializer, value)

            override fun encode(value: LocalOrganizationSettings): String = json.d(organizationSettingsSerializer, value)
        }
        val fieldInvitesSerializer: c_2<List<LocalDocumentBelneZo>> = ac0.f_2(LocalDocumentBelneZo.serializer())
        val fieldInvitesAdapter: g6.b_2<List<LocalDocumentBelneZo>, String> = object : g6.b_2<List<LocalDocumentBelneZo>, String> {
            override fun a(value: String): List<LocalDocumentBelneZo> = json.c(fieldInvitesSerializer, value)

            override fun encode(value: List<LocalDocumentBelneZo>): String = json.d(
                fieldInvitesSerializer,
                value,
            )
        }
        val viewerFieldInvitesSerializer: c_2<List<LocalViewerBelneZo>> = ac0.f_2(LocalViewerBelneZo.serializer())
        val viewerFieldInvitesAdapter: g6.b_2<List<LocalViewerBelneZo>, String> = object : g6.b_2<List<LocalViewerBelneZo>, String> {
            override fun a(value: String): List<LocalViewerBelneZo> = json.c(viewerFieldInvitesSerializer, value)

            override fun encode(value: List<LocalViewerBelneZo>): String = json.d(viewerFieldInvitesSerializer, value)
        }
        val eventsSerializer: c_2<List<EventDto>> = ac0.f_2(EventDto.serializer())
        val eventsAdapter: g6.b_2<List<EventDto>, String> = object : g6.b_2<List<EventDto>, String> {
            override fun a(value: String): List<EventDto> = json.c(eventsSerializer, value)

            override fun encode(value: List<EventDto>): String = json.d(
                eventsSerializer,
                value,
            )
        }
        val fieldValidatorsSerializer: c_2<List<LocalFieldValidator>> = ac0.f_2(LocalFieldValidator.serializer())
        val fieldValidatorsAdapter: g6.b_2<List<LocalFieldValidator>, String> = object : g6.b_2<List<LocalFieldValidator>, String> {
            override fun a(value: String): List<LocalFieldValidator> = json.c(fieldValidatorsSerializer, value)

            override fun encode(value: List<LocalFieldValidator>): String = json.d(fieldValidatorsSerializer, value)
        }
        val freeFormInvitesSerializer: c_2<List<LocalFreeFormInvite>> = ac0.f_2(LocalFreeFormInvite.serializer())
        val freeFormInvitesAdapter: g6.b_2<List<LocalFreeFormInvite>, String> = object : g6.b_2<List<LocalFreeFormInvite>, String> {
            override fun a(value: String): List<LocalFreeFormInvite> = json.c(freeFormInvitesSerializer, value)

            override fun encode(value: List<LocalFreeFormInvite>): String = json.d(freeFormInvitesSerializer, value)
        }
        val entityLabelsSerializer: c_2<List<LocalEntityLabel>> = ac0.f_2(LocalEntityLabel.serializer())
        val entityLabelsAdapter: g6.b_2<List<LocalEntityLabel>, String> = object : g6.b_2<List<LocalEntityLabel>, String> {
            override fun a(value: String): List<LocalEntityLabel> = json.c(entityLabelsSerializer, value)

            override fun encode(value: List<LocalEntityLabel>): String = json.d(entityLabelsSerializer, value)
        }
        // These arguments are positional, so their order must match the DocumentLoaders
        // constructor exactly. The list and role adapters share element types, so a swap between
        // them would still compile and would then decode the wrong column.
        return Document2.DocumentLoaders(
            fieldInvitesAdapter,
            viewerFieldInvitesAdapter,
            freeFormInvitesAdapter,
            fieldsAdapter,
            fieldValidatorsAdapter,
            toolsAdapter,
            firstRolesAdapter,
            secondRolesAdapter,
            routingDetailsAdapter,
            groupStateAdapter,
            documentSettingsAdapter,
            eventsAdapter,
            organizationSettingsAdapter,
            entityLabelsAdapter,
        )
    }

    /**
     * Both columns here are enum codecs built from values(), and neither needs JSON.
     */
    private fun createPanelBindings(): DocumentEntity.DocumentEntityLoaders = DocumentEntity.DocumentEntityLoaders(
        DocumentEntityAdapterType = g6.c_2(LocalDocumentEntity.Type2.values()),
        DocumentEntityAdapterStatus = g6.c_2(LocalLoadingStatus.values()),
    )

    /**
     * These codecs are for the group table. The status codec uses the same enum as the group state
     * column in the document table, but it is a separate adapter instance.
     */
    private fun createFilterBindings(): DocumentGroup.DocumentGroupLoaders {
        val statusAdapter: g6.c_2<LocalDocumentGroupState> = g6.c_2(LocalDocumentGroupState.values())
        val invitesSerializer: c_2<List<LocalDocumentGroupBelneZo>> = ac0.f_2(LocalDocumentGroupBelneZo.serializer())
        val invitesAdapter: g6.b_2<List<LocalDocumentGroupBelneZo>, String> = object : g6.b_2<List<LocalDocumentGroupBelneZo>, String> {
            override fun a(value: String): List<LocalDocumentGroupBelneZo> = json.c(invitesSerializer, value)

            override fun encode(value: List<LocalDocumentGroupBelneZo>): String = json.d(serializer = invitesSerializer, value = value)
        }
        val freeFormInvitesSerializer: c_2<List<LocalDocumentGroupFreeFormInvite>> = ac0.f_2(LocalDocumentGroupFreeFormInvite.serializer())
        val freeFormInvitesAdapter: g6.b_2<List<LocalDocumentGroupFreeFormInvite>, String> = object : g6.b_2<List<LocalDocumentGroupFreeFormInvite>, String> {
            override fun a(value: String): List<LocalDocumentGroupFreeFormInvite> = json.c(freeFormInvitesSerializer, value)

            override fun encode(value: List<LocalDocumentGroupFreeFormInvite>): String = json.d(freeFormInvitesSerializer, value)
        }
        val documentsSerializer: c_2<List<DocInfo>> = ac0.f_2(DocInfo.serializer())
        val documentsAdapter: g6.b_2<List<DocInfo>, String> = object : g6.b_2<List<DocInfo>, String> {
            override fun a(value: String): List<DocInfo> = json.c(documentsSerializer, value)

            override fun encode(value: List<DocInfo>): String = json.d(serializer = documentsSerializer, value = value)
        }
        val entityLabelsSerializer: c_2<List<LocalEntityLabel>> = ac0.f_2(LocalEntityLabel.serializer())
        val entityLabelsAdapter: g6.b_2<List<LocalEntityLabel>, String> = object : g6.b_2<List<LocalEntityLabel>, String> {
            override fun a(value: String): List<LocalEntityLabel> = json.c(entityLabelsSerializer, value)

            override fun encode(value: List<LocalEntityLabel>): String = json.d(entityLabelsSerializer, value)
        }
        // Named arguments bind each adapter to its column, so the order of arguments here does not
        // matter.
        return DocumentGroup.DocumentGroupLoaders(
            DocumentGroupAdapterStatus = statusAdapter,
            DocumentGroupAdapterDocuments = documentsAdapter,
            DocumentGroupAdapterInvites = invitesAdapter,
            DocumentGroupAdapterFreeFormInvites = freeFormInvitesAdapter,
            DocumentGroupAdapterEntityLabels = entityLabelsAdapter,
        )
    }
}
