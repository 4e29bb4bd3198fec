/*
 * Registers one AppDatabase with Koin and binds what each of its accessors returns as a singleton,
 * so every consumer shares the same database-backed objects. Nothing is built until a binding is
 * first requested. The first request for any accessor binding resolves AppDatabase, which opens
 * the database through openDatabase. Opening it pulls the Context from the graph and a freshly
 * made UserTableMigration, which in turn needs SharedPrefsStorage and ErrorReporter. Declaration
 * order inside the block does not affect resolution, because Koin looks definitions up by type
 * when get is called.
 */
package app.di6

import android.content.Context
import app.bootstrap.UserTableMigration
import app.data.dao.DocumentDao
import app.data.dao.DocumentHighlightDao
import app.data.dao.DocumentMetadataDao
import app.data.dao.FolderDao
import app.deviceid.IdService
import app.fcm.FcmTokenSource
import app.field.BatchDeleteApi
import app.field.BulkDeleteApi
import app.field.ContactApi
import app.field.DocumentApi
import app.field.FieldApi
import app.field.AttachmentApi
import app.field.FolderApi
import app.field.RecipientApi
import app.field.SignatureApi
import app.field.TemplateApi
import app.fields.dao.AttachmentStore
import app.fields.dao.BatchAdder
import app.fields.dao.BulkAdder
import app.fields.dao.CommentStore
import app.fields.dao.ElementStore
import app.fields.dao.ElementTypeStore
import app.fields.dao.RecordStore
import app.fields.dao.FieldStore
import app.fields.dao.LinkStore
import app.fields.dao.ShareStore
import app.folders.FolderRepository
import app.kiosk.KioskNameApi
import app.kiosk3.KioskSettingsRepository
import app.pages2.PageDataSource
import app.reporting.ErrorReporter
import app.repository.FullStore
import app.repository.ItemRemover
import app.repository.ItemSaver
import app.repository.ItemStore
import app.repository.ListStore
import app.repository.SummaryStore
import app.repository.TypedStore
import app.session2.LocalUserStorage
import app.session2.SharedPrefsStorage
import app.session2.UserEntityDao
import app.signing.role.ContactDataStore
import app.signing.role.RoleLocalStore
import app.token.TokenStorage
import app.tools.dao.DocumentValidatorStore
import app.tools.dao.FieldTemplateStore
import app.tools.dao.TemplateDataSource
import app.tools.dao.TextValidatorStore
import app.tools.dao.ValidatorBatchRemover
import app.tools.dao.ValidatorFieldUpdater
import app.tools.dao.ValidatorSetStore
import com.meltadex.app.app.AppDatabase
import data.sign.MultiSignApi
import editor.session.LocalStore
import editor.session.RecordRepository
import org.koin.dsl.module

/**
 * Koin module providing the Room database, its DAOs and the user table migration.
 */
val databaseModule =
    module {

        // Database instance provider
        single<AppDatabase> {
            // This lambda runs only once per Koin container, on the first request for AppDatabase.
            // Context must be registered elsewhere in the graph, or resolution throws.
            // openDatabase passes the application context on, not the injected one, so the
            // singleton never holds a shorter-lived context.
            openDatabase(
                context = get<Context>(),
                migration = get<UserTableMigration>()
            )
        }

        // DAO providers, all taken from the AppDatabase singleton
        single<FolderRepository> { get<AppDatabase>().folderRepository() }
        // Each binding calls its accessor on first request and caches the result, so later gets
        // return the same object. Every line resolves AppDatabase first. If opening the database
        // fails, every one of these bindings fails with it.
        single<DocumentDao> { get<AppDatabase>().documentDao() }
        single<DocumentHighlightDao> { get<AppDatabase>().documentHighlightDao() }
        single<ContactDataStore> { get<AppDatabase>().contactDataStore() }
        single<RoleLocalStore> { get<AppDatabase>().roleLocalStore() }
        single<DocumentMetadataDao> { get<AppDatabase>().documentMetadataDao() }
        single<FolderDao> { get<AppDatabase>().folderDao() }
        single<FcmTokenSource> { get<AppDatabase>().fcmTokenSource() }
        single<KioskNameApi> { get<AppDatabase>().kioskNameApi() }
        single<KioskSettingsRepository> { get<AppDatabase>().kioskSettingsRepository() }
        single<LocalUserStorage> { get<AppDatabase>().localUserStorage() }
        single<UserEntityDao> { get<AppDatabase>().userDao() }
        single<PageDataSource> { get<AppDatabase>().pageDataSource() }
        single<LocalStore> { get<AppDatabase>().localStore() }
        single<RecordRepository> { get<AppDatabase>().recordRepository() }
        single<AttachmentStore> { get<AppDatabase>().attachmentStore() }
        single<ContactApi> { get<AppDatabase>().contactApi() }
        single<BatchAdder> { get<AppDatabase>().batchAdder() }
        single<BulkDeleteApi> { get<AppDatabase>().bulkDeleteApi() }
        single<ElementStore> { get<AppDatabase>().elementStore() }
        single<DocumentApi> { get<AppDatabase>().documentApi() }
        single<ElementTypeStore> { get<AppDatabase>().elementTypeStore() }
        // All of these bindings are declared as singletons, whatever their names suggest. Code
        // injecting any of them receives the object the database accessor produced, not a new one
        // per consumer.
        single<FieldApi> { get<AppDatabase>().fieldApi() }
        single<FieldStore> { get<AppDatabase>().fieldStore() }
        single<FolderApi> { get<AppDatabase>().folderApi() }
        single<RecordStore> { get<AppDatabase>().recordStore() }
        single<AttachmentApi> { get<AppDatabase>().attachmentApi() }
        single<LinkStore> { get<AppDatabase>().linkStore() }
        single<RecipientApi> { get<AppDatabase>().recipientApi() }
        single<BulkAdder> { get<AppDatabase>().bulkAdder() }
        single<SignatureApi> { get<AppDatabase>().signatureApi() }
        single<CommentStore> { get<AppDatabase>().commentStore() }
        single<TemplateApi> { get<AppDatabase>().templateApi() }
        single<ShareStore> { get<AppDatabase>().shareStore() }
        single<BatchDeleteApi> { get<AppDatabase>().batchDeleteApi() }
        single<DocumentValidatorStore> { get<AppDatabase>().documentValidatorStore() }
        single<FullStore> { get<AppDatabase>().fullStore() }
        single<FieldTemplateStore> { get<AppDatabase>().fieldTemplateStore() }
        single<ItemRemover> { get<AppDatabase>().itemRemover() }
        single<TemplateDataSource> { get<AppDatabase>().templateDataSource() }
        single<ItemSaver> { get<AppDatabase>().itemSaver() }
        single<TextValidatorStore> { get<AppDatabase>().textValidatorStore() }
        single<ItemStore> { get<AppDatabase>().itemStore() }
        single<ValidatorBatchRemover> { get<AppDatabase>().validatorBatchRemover() }
        single<ListStore> { get<AppDatabase>().listStore() }
        single<ValidatorFieldUpdater> { get<AppDatabase>().validatorFieldUpdater() }
        single<SummaryStore> { get<AppDatabase>().summaryStore() }

        // Factory for UserTableMigration: a new instance is created each time it's injected
        factory<UserTableMigration> {
            // Both dependencies come from outside this module, and resolving this factory fails if
            // either is missing. The factory never caches, but here it is only reached through the
            // AppDatabase singleton, which resolves it once. Another get of UserTableMigration
            // elsewhere would build a separate instance.
            UserTableMigration(
                sharedPrefsStorage = get<SharedPrefsStorage>(),
                crashReporter = get<ErrorReporter>()
            )
        }

        // These bindings sit after the factory but behave exactly like the ones above it. Position
        // within the module block has no effect on when or how they resolve.
        single<ValidatorSetStore> { get<AppDatabase>().validatorSetStore() }
        single<TypedStore> { get<AppDatabase>().typedStore() }
        single<TokenStorage> { get<AppDatabase>().tokenStorage() }
        single<IdService> { get<AppDatabase>().idService() }
        // This is the last accessor binding and follows the same rule as the rest. It is created
        // lazily on first request and shares the single AppDatabase instance.
        single<MultiSignApi> { get<AppDatabase>().multiSignApi() }
    }

/**
 * Opens the database on the application context with the given migration
 */
private fun openDatabase(
    context: Context,
    migration: UserTableMigration
): AppDatabase =
    AppDatabase.buildDatabase(
        context = context.applicationContext,
        userTableMigration = migration
    )
