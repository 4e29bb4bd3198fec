/*
 * Builds the typed SQLDelight database wrapper over the driver that StorageHost supplies, and
 * exposes the wrapper's query groups as public properties. Nothing is built in the constructor.
 * The first read of any query property creates the wrapper, which calls storage() and runs the
 * three adapter builders, each returning the column adapters for one table. Lists and settings
 * objects are stored as JSON text through one shared Json instance. Enum columns go through
 * EnumColumnAdapter, which stores the constant's name. Rows are encoded on write and decoded on
 * read, so every stored string must still parse with the current serializers.
 */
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
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import doc.storage.LocalDocumentEntity
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import mz.LocalLoadingStatus
import storage.entities.document.EventDto
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Holds only the StorageHost; the driver is not requested until a query property is first read.
 */
public class SettingsStore(
    private val storageHost: StorageHost,
) {
    /**
     * Shared by every JSON adapter below, which reach it through the enclosing instance; it is
     * assigned during construction, so it is ready before the lazy wrapper can build any adapter.
     */
    private val json: Json = Json(builderAction = BuilderConfigurator::configure)

    private object BuilderConfigurator {
        fun configure(builder: JsonBuilder): Unit {
            // With ignoreUnknownKeys, a stored JSON object that carries keys the current class
            // does not declare decodes instead of throwing, so rows written with extra properties
            // still load.
            builder.ignoreUnknownKeys = true
        }
    }

    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first reads still
     * build one wrapper and call storage() once; if storage() or an adapter builder throws,
     * nothing is cached and the next read tries again.
     */
    private val settings: Screen by lazy { Screen(
        driver = storageHost.storage(),
        Document2Adapter = createPrefsBindings(),
        DocumentEntityAdapter = createPanelBindings(),
        DocumentGroupAdapter = createFilterBindings(),
    ) }

    /**
     * Each accessor hands out one query group of the lazily built wrapper, so the first read of
     * any of them opens storage.
     */
    public val session: ValidatorDao by lazy { settings.navigation }

    /**
     * Each of these properties resolves its query group from the wrapper on first read and returns
     * that same object on every later read.
     */
    public val accounts: FolderQueries by lazy { settings.effects }

    public val preferences: DocumentGroupQueries by lazy { settings.actions }

    public val profiles: DocumentQueries by lazy { settings.viewState }

    public val appInfo: DocumentEntityQueries by lazy { settings.dispatcher }

    public val sync: PdfInfoDao by lazy { settings.sideEffects }

    public val cache: ElectronicConsentQueries by lazy { settings.reducer }

    public val filters: EditorRolesQueries by lazy { settings.router }

    /**
     * Every list column is stored as a single JSON string. Each adapter decodes with decode and encodes
     * with encode, and both directions use the same serializer so a stored value round-trips. If a
     * serializer changes, rows that were already written must still parse.
     */
    private fun createPrefsBindings(): Document2.DocumentLoaders {
        // Serializers are built once per wrapper construction and captured by the adapter objects,
        // so they are not rebuilt for each row.
        val fieldsSerializer: KSerializer<List<LocalField>> = ListSerializer(LocalField.serializer())
        val fieldsAdapter: ColumnAdapter<List<LocalField>, String> = object : ColumnAdapter<List<LocalField>, String> {
            // decodeFromString throws a SerializationException when the column text is not valid
            // JSON for a list of this shape, which makes reading that row fail; an empty list is
            // written as "[]" and read back as an empty list.
            override fun decode(databaseValue: String): List<LocalField> = json.decodeFromString(deserializer = fieldsSerializer, string = databaseValue)

            override fun encode(value: List<LocalField>): String = json.encodeToString(serializer = fieldsSerializer, value = value)
        }
        val toolsSerializer: KSerializer<List<LocalTool>> = ListSerializer(LocalTool.serializer())
        val toolsAdapter: ColumnAdapter<List<LocalTool>, String> = object : ColumnAdapter<List<LocalTool>, String> {
            override fun decode(databaseValue: String): List<LocalTool> = json.decodeFromString(deserializer = toolsSerializer, string = databaseValue)

            override fun encode(value: List<LocalTool>): String = json.encodeToString(serializer = toolsSerializer, value = value)
        }
        val firstRolesSerializer: KSerializer<List<LocalRole>> = ListSerializer(LocalRole.serializer())
        val firstRolesAdapter: ColumnAdapter<List<LocalRole>, String> = object : ColumnAdapter<List<LocalRole>, String> {
            // Order is kept in both directions: a list of two LocalRole values is written as a
            // two-element JSON array and read back in the same order.
            override fun decode(databaseValue: String): List<LocalRole> = json.decodeFromString(firstRolesSerializer, databaseValue)

            override fun encode(value: List<LocalRole>): String = json.encodeToString(
                firstRolesSerializer,
                value,
            )
        }
        // Same element type and serializer setup as the first role adapter, but a separate
        // instance, because the wrapper takes one adapter for each of its two role columns.
        val secondRolesSerializer: KSerializer<List<LocalRole>> = ListSerializer(LocalRole.serializer())
        val secondRolesAdapter: ColumnAdapter<List<LocalRole>, String> = object : ColumnAdapter<List<LocalRole>, String> {
            override fun decode(databaseValue: String): List<LocalRole> = json.decodeFromString(secondRolesSerializer, databaseValue)

            override fun encode(value: List<LocalRole>): String = json.encodeToString(secondRolesSerializer, value)
        }
        val routingDetailsSerializer: KSerializer<List<LocalRoutingDetails>> = ListSerializer(LocalRoutingDetails.serializer())
        val routingDetailsAdapter: ColumnAdapter<List<LocalRoutingDetails>, String> = object : ColumnAdapter<List<LocalRoutingDetails>, String> {
            override fun decode(databaseValue: String): List<LocalRoutingDetails> = json.decodeFromString(routingDetailsSerializer, databaseValue)

            override fun encode(value: List<LocalRoutingDetails>): String = json.encodeToString(routingDetailsSerializer, value)
        }
        // EnumColumnAdapter writes the constant's name and reads it back by name, so renaming or
        // removing a LocalDocumentGroupState constant makes rows that hold the old name throw on
        // read.
        val groupStateAdapter: EnumColumnAdapter<LocalDocumentGroupState> = EnumColumnAdapter()
        // A single object rather than a list, so this column holds one JSON object instead of a
        // JSON array.
        val documentSettingsSerializer: KSerializer<LocalDocumentSettings> = LocalDocumentSettings.serializer()
        val documentSettingsAdapter: ColumnAdapter<LocalDocumentSettings, String> = object : ColumnAdapter<LocalDocumentSettings, String> {
            override fun decode(databaseValue: String): LocalDocumentSettings = json.decodeFromString(documentSettingsSerializer, databaseValue)

            override fun encode(value: LocalDocumentSettings): String = json.encodeToString(documentSettingsSerializer, value)
        }
        // Also a single object per row; it is decoded with the same Json settings as the list
        // columns, so unknown keys in it are ignored too.
        val organizationSettingsSerializer: KSerializer<LocalOrganizationSettings> = LocalOrganizationSettings.serializer()
        val organizationSettingsAdapter: ColumnAdapter<LocalOrganizationSettings, String> = object : ColumnAdapter<LocalOrganizationSettings, String> {
            override fun decode(databaseValue: String): LocalOrganizationSettings = json.decodeFromString(organizationSettingsSerializer, databaseValue)

            override fun encode(value: LocalOrganizationSettings): String = json.encodeToString(organizationSettingsSerializer, value)
        }
        val fieldInvitesSerializer: KSerializer<List<LocalDocumentFieldInvite>> = ListSerializer(LocalDocumentFieldInvite.serializer())
        val fieldInvitesAdapter: ColumnAdapter<List<LocalDocumentFieldInvite>, String> = object : ColumnAdapter<List<LocalDocumentFieldInvite>, String> {
            override fun decode(databaseValue: String): List<LocalDocumentFieldInvite> = json.decodeFromString(fieldInvitesSerializer, databaseValue)

            override fun encode(value: List<LocalDocumentFieldInvite>): String = json.encodeToString(
                fieldInvitesSerializer,
                value,
            )
        }
        // Viewer invites get their own serializer and column, kept apart from the field invites
        // built just above.
        val viewerFieldInvitesSerializer: KSerializer<List<LocalViewerFieldInvite>> = ListSerializer(LocalViewerFieldInvite.serializer())
        val viewerFieldInvitesAdapter: ColumnAdapter<List<LocalViewerFieldInvite>, String> = object : ColumnAdapter<List<LocalViewerFieldInvite>, String> {
            override fun decode(databaseValue: String): List<LocalViewerFieldInvite> = json.decodeFromString(viewerFieldInvitesSerializer, databaseValue)

            override fun encode(value: List<LocalViewerFieldInvite>): String = json.encodeToString(viewerFieldInvitesSerializer, value)
        }
        // Each stored event list is written as one JSON array of EventDto objects and decoded in
        // full on every read of the row.
        val eventsSerializer: KSerializer<List<EventDto>> = ListSerializer(EventDto.serializer())
        val eventsAdapter: ColumnAdapter<List<EventDto>, String> = object : ColumnAdapter<List<EventDto>, String> {
            override fun decode(databaseValue: String): List<EventDto> = json.decodeFromString(eventsSerializer, databaseValue)

            override fun encode(value: List<EventDto>): String = json.encodeToString(
                eventsSerializer,
                value,
            )
        }
        val fieldValidatorsSerializer: KSerializer<List<LocalFieldValidator>> = ListSerializer(LocalFieldValidator.serializer())
        val fieldValidatorsAdapter: ColumnAdapter<List<LocalFieldValidator>, String> = object : ColumnAdapter<List<LocalFieldValidator>, String> {
            override fun decode(databaseValue: String): List<LocalFieldValidator> = json.decodeFromString(fieldValidatorsSerializer, databaseValue)

            override fun encode(value: List<LocalFieldValidator>): String = json.encodeToString(fieldValidatorsSerializer, value)
        }
        val freeFormInvitesSerializer: KSerializer<List<LocalFreeFormInvite>> = ListSerializer(LocalFreeFormInvite.serializer())
        val freeFormInvitesAdapter: ColumnAdapter<List<LocalFreeFormInvite>, String> = object : ColumnAdapter<List<LocalFreeFormInvite>, String> {
            override fun decode(databaseValue: String): List<LocalFreeFormInvite> = json.decodeFromString(freeFormInvitesSerializer, databaseValue)

            override fun encode(value: List<LocalFreeFormInvite>): String = json.encodeToString(freeFormInvitesSerializer, value)
        }
        // This element type is shared with createFilterBindings, but each builder creates its own
        // serializer and adapter instance.
        val entityLabelsSerializer: KSerializer<List<LocalEntityLabel>> = ListSerializer(LocalEntityLabel.serializer())
        val entityLabelsAdapter: ColumnAdapter<List<LocalEntityLabel>, String> = object : ColumnAdapter<List<LocalEntityLabel>, String> {
            override fun decode(databaseValue: String): List<LocalEntityLabel> = json.decodeFromString(entityLabelsSerializer, databaseValue)

            override fun encode(value: List<LocalEntityLabel>): String = json.encodeToString(entityLabelsSerializer, value)
        }
        // These arguments are positional, so their order must follow the parameter order of
        // Document2.DocumentLoaders; the two role adapters have the same type, so no type check
        // tells them apart in this call.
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
     * This table has only enum columns, so no JSON is involved; each value is stored as its
     * constant name, and a name with no matching constant fails on read.
     */
    private fun createPanelBindings(): DocumentEntity.DocumentEntityLoaders = DocumentEntity.DocumentEntityLoaders(
        type = EnumColumnAdapter<LocalDocumentEntity.Type>(),
        loadingStatus = EnumColumnAdapter<LocalLoadingStatus>(),
    )

    /**
     * Builds the DocumentGroup adapters from a fresh enum adapter and JSON list adapters that all
     * use the shared Json instance.
     */
    private fun createFilterBindings(): DocumentGroup.DocumentGroupLoaders {
        // A separate instance from the one in createPrefsBindings, but both store
        // LocalDocumentGroupState by name, so renaming a constant affects rows in both tables.
        val statusAdapter: EnumColumnAdapter<LocalDocumentGroupState> = EnumColumnAdapter()
        val invitesSerializer: KSerializer<List<LocalDocumentGroupFieldInvite>> = ListSerializer(LocalDocumentGroupFieldInvite.serializer())
        val invitesAdapter: ColumnAdapter<List<LocalDocumentGroupFieldInvite>, String> = object : ColumnAdapter<List<LocalDocumentGroupFieldInvite>, String> {
            override fun decode(databaseValue: String): List<LocalDocumentGroupFieldInvite> = json.decodeFromString(invitesSerializer, databaseValue)

            override fun encode(value: List<LocalDocumentGroupFieldInvite>): String = json.encodeToString(serializer = invitesSerializer, value = value)
        }
        val freeFormInvitesSerializer: KSerializer<List<LocalDocumentGroupFreeFormInvite>> = ListSerializer(LocalDocumentGroupFreeFormInvite.serializer())
        val freeFormInvitesAdapter: ColumnAdapter<List<LocalDocumentGroupFreeFormInvite>, String> = object : ColumnAdapter<List<LocalDocumentGroupFreeFormInvite>, String> {
            override fun decode(databaseValue: String): List<LocalDocumentGroupFreeFormInvite> = json.decodeFromString(freeFormInvitesSerializer, databaseValue)

            override fun encode(value: List<LocalDocumentGroupFreeFormInvite>): String = json.encodeToString(freeFormInvitesSerializer, value)
        }
        // The group's documents are kept as one JSON array of DocInfo inside the row rather than
        // as separate rows.
        val documentsSerializer: KSerializer<List<DocInfo>> = ListSerializer(DocInfo.serializer())
        val documentsAdapter: ColumnAdapter<List<DocInfo>, String> = object : ColumnAdapter<List<DocInfo>, String> {
            override fun decode(databaseValue: String): List<DocInfo> = json.decodeFromString(documentsSerializer, databaseValue)

            override fun encode(value: List<DocInfo>): String = json.encodeToString(serializer = documentsSerializer, value = value)
        }
        val entityLabelsSerializer: KSerializer<List<LocalEntityLabel>> = ListSerializer(LocalEntityLabel.serializer())
        val entityLabelsAdapter: ColumnAdapter<List<LocalEntityLabel>, String> = object : ColumnAdapter<List<LocalEntityLabel>, String> {
            override fun decode(databaseValue: String): List<LocalEntityLabel> = json.decodeFromString(entityLabelsSerializer, databaseValue)

            override fun encode(value: List<LocalEntityLabel>): String = json.encodeToString(entityLabelsSerializer, value)
        }
        // Named arguments make this call independent of the constructor's parameter order, unlike
        // the positional call in createPrefsBindings.
        return DocumentGroup.DocumentGroupLoaders(
            groupStatusAdapter = statusAdapter,
            documentsAdapter = documentsAdapter,
            invitesAdapter = invitesAdapter,
            freeformInvitesAdapter = freeFormInvitesAdapter,
            entityLabelsAdapter = entityLabelsAdapter,
        )
    }
}
