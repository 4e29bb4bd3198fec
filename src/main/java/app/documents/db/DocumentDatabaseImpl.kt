/*
 * Implements the generated SQLDelight database behind the Screen interface as one TransacterImpl
 * over a single SqlDriver. It owns one query object per table and hands them out through the
 * interface's properties. DocumentSchema builds the version 3 layout from scratch in create.
 * migrate upgrades an older file in steps, one for crossing version 1 and one for crossing version
 * 2. Migration callbacks are interleaved so each one runs right after the schema reaches the
 * version it names. Every query object shares the constructor's driver, so they work on the same
 * connection as transactions opened through this object.
 */
package app.documents.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.docstore.Document2.DocumentLoaders
import app.docstore.DocumentEntity.DocumentEntityLoaders
import app.docstore.DocumentGroup.DocumentGroupLoaders
import app.docstore.DocumentEntityQueries
import app.docstore.DocumentGroupQueries
import app.docstore.DocumentQueries
import app.docstore.EditorRolesQueries
import app.docstore.ElectronicConsentQueries
import app.docstore.FolderQueries
import app.docstore.PdfInfoDao
import app.docstore.Screen
import app.docstore.ValidatorDao

/**
 * The query objects are built once, in the private fields at the end of the class, and then
 * reused. The three loader sets go only to the Document, DocumentEntity and DocumentGroup query
 * classes.
 */
internal class DocumentDatabaseImpl(
    driver: SqlDriver,
    documentLoaders: DocumentLoaders,
    documentEntityLoaders: DocumentEntityLoaders,
    documentGroupLoaders: DocumentGroupLoaders
) : TransacterImpl(driver), Screen {

    /**
     * Each override returns the same private instance on every read; nothing is created lazily.
     */
    override val viewState: DocumentQueries
        get() = documentQueries
    override val effects: FolderQueries
        get() = folderQueries
    override val router: EditorRolesQueries
        get() = editorRolesQueries
    override val actions: DocumentGroupQueries
        get() = documentGroupQueries
    override val sideEffects: PdfInfoDao
        get() = pdfInfoDao
    override val navigation: ValidatorDao
        get() = validatorDao
    override val dispatcher: DocumentEntityQueries
        get() = documentEntityQueries
    override val reducer: ElectronicConsentQueries
        get() = electronicConsentQueries

    /**
     * Schema singleton returned by schema() in the factory file. create and migrate keep no state
     * of their own and write only through the driver passed in.
     */
    internal object DocumentSchema : SqlSchema<QueryResult.Value<Unit>> {

        /**
         * Fixed at 3. migrateFrom only has steps for crossing versions 1 and 2, so a newVersion
         * above 3 runs no extra statements.
         */
        override val version: Long
            get() = 3

        /**
         * A fresh database gets the full version 3 layout in one pass, so none of the migration
         * steps are replayed.
         */
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> =
            createTables(
                driver = driver
            )

        fun createTables(driver: SqlDriver): QueryResult.Value<Unit> {
            // IF NOT EXISTS makes each statement a no-op for a table that is already present, but
            // it never alters an existing table whose columns differ. In Document, only the
            // DEFAULT NULL columns accept null, and groupDocsAmount defaults to 0 so inserts may
            // omit it.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS Document (
    id TEXT NOT NULL PRIMARY KEY,
    originatorUserId TEXT NOT NULL,
    originatorEmail TEXT NOT NULL,
    name TEXT NOT NULL,
    thumbnailUrl TEXT NOT NULL,
    pageCount INTEGER NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    versionTime INTEGER NOT NULL,
    isTemplate INTEGER NOT NULL,
    fieldInvites TEXT NOT NULL,
    viewerFieldInvites TEXT NOT NULL,
    freeformInvites TEXT NOT NULL,
    fields TEXT DEFAULT NULL,
    fieldValidators TEXT NOT NULL,
    tools TEXT DEFAULT NULL,
    fieldRoles TEXT NOT NULL,
    viewRoles TEXT NOT NULL,
    routingDetails TEXT NOT NULL,
    parentFolderID TEXT DEFAULT NULL,
    groupID TEXT DEFAULT NULL,
    groupBelneZoID TEXT DEFAULT NULL,
    groupFreeformInviteID TEXT DEFAULT NULL,
    groupName TEXT DEFAULT NULL,
    groupStatus TEXT DEFAULT NULL,
    groupDocsAmount INTEGER NOT NULL DEFAULT 0,
    documentSettings TEXT NOT NULL,
    tags TEXT NOT NULL,
    originatorOrganizationSettings TEXT NOT NULL,
    entityLabels TEXT  NOT NULL,
    isBlueprint INTEGER NOT NULL, -- Used only for Android; if 1 - document is amidst creation process.
    rawJson TEXT NOT NULL -- JSON representation of the document retrieved from the backend; needed only for backward compatibility
)""",
                parameters = 0
            )
            // ON CONFLICT REPLACE on the key means an insert with an existing id deletes the old
            // row and writes the new one, unless the statement names its own conflict rule.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS DocumentEntity (
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    updated INTEGER NOT NULL,
    recentlyUsed INTEGER NOT NULL,
    folderID TEXT NOT NULL,
    type TEXT NOT NULL,
    loadingStatus TEXT NOT NULL -- Needed to update UI during loading flow.
)""",
                parameters = 0
            )
            // Plain primary key with no conflict clause, so inserting an id that already exists
            // fails with a constraint error unless the statement itself chooses OR REPLACE or a
            // similar rule.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS DocumentGroup (
    id TEXT PRIMARY KEY NOT NULL,
    folderId TEXT NOT NULL,
    name TEXT NOT NULL,
    thumbnailUrl TEXT NOT NULL,
    groupStatus TEXT NOT NULL,
    ownerEmail TEXT NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    documents TEXT NOT NULL,
    inviteId TEXT DEFAULT NULL,
    freeformInviteId TEXT DEFAULT NULL,
    invites TEXT NOT NULL,
    isTemplate INTEGER NOT NULL,
    freeformInvites TEXT NOT NULL,
    entityLabels TEXT  NOT NULL
)""",
                parameters = 0
            )
            // Rows point to a document only through documentId and there is no foreign key, so
            // deleting a Document row leaves its roles in place.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS EditorRoles (
    id TEXT NOT NULL PRIMARY KEY,
    name TEXT NOT NULL,
    colorIndex INTEGER NOT NULL,
    documentId TEXT NOT NULL,
    signingOrder INTEGER NOT NULL,
    isViewer INTEGER NOT NULL
)""",
                parameters = 0
            )
            // Keyed by documentId, so each document holds at most one consent row; a second insert
            // for the same document fails unless the statement sets a conflict rule.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS  ElectronicConsent (
    documentId TEXT NOT NULL PRIMARY KEY,
    consentId TEXT NOT NULL,
    belneZoId TEXT NOT NULL,
    consentText TEXT NOT NULL,
    isAccepted INTEGER NOT NULL
)""",
                parameters = 0
            )
            // Same replace-on-conflict key as DocumentEntity; parentId is NOT NULL, so every
            // folder row must carry a parent id string.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS Folder (
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    parentId TEXT NOT NULL,
    ownerUserId TEXT NOT NULL,
    name TEXT NOT NULL,
    created INTEGER NOT NULL,
    isShared INTEGER NOT NULL,
    docCount INTEGER NOT NULL
)""",
                parameters = 0
            )
            // Keyed by document id with replace-on-conflict, so storing a PDF path again for the
            // same document overwrites the earlier row; blueprintPath may stay null.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS PdfInfo(
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE, -- Document ID
    relativePdfPath TEXT NOT NULL,
    updated INTEGER NOT NULL, -- Needed to clear obsolete documents
    blueprintPath TEXT DEFAULT NULL
)""",
                parameters = 0
            )
            // Replace-on-conflict key, so writing validators with ids already stored overwrites
            // those rows in place.
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE IF NOT EXISTS Validator (
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    name TEXT NOT NULL,
    regex TEXT NOT NULL,
    description TEXT NOT NULL,
    category TEXT NOT NULL,
    scope TEXT NOT NULL,
    errorMessage TEXT NOT NULL
)""",
                parameters = 0
            )
            // Statements run synchronously through QueryResult.Value, so this Unit result only
            // signals completion.
            return QueryResult.Unit
        }

        /**
         * Entry point for upgrades; the spread operator forwards the callbacks array unchanged to
         * migrateWithCallbacks.
         */
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> = migrateWithCallbacks(
            driver = driver,
            oldVersion = oldVersion,
            newVersion = newVersion,
            callbacks = *callbacks
        )

        // Applies the schema changes of every version step between oldVersion and newVersion.
        private fun migrateFrom(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long
        ): QueryResult.Value<Unit> {
            // Step from version 1 to 2. It runs whenever the range starts at or below 1 and ends
            // above 1; for example, migrateFrom(1, 3) runs this block and then the next one.
            if (oldVersion <= 1 && newVersion > 1) {
                // These statements use IF NOT EXISTS, so tables already present at version 1 are
                // left as they are.
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS Document (
    id TEXT NOT NULL PRIMARY KEY,
    originatorUserId TEXT NOT NULL,
    originatorEmail TEXT NOT NULL,
    name TEXT NOT NULL,
    thumbnailUrl TEXT NOT NULL,
    pageCount INTEGER NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    versionTime INTEGER NOT NULL,
    isTemplate INTEGER NOT NULL,
    fieldInvites TEXT NOT NULL,
    viewerFieldInvites TEXT NOT NULL,
    freeformInvites TEXT NOT NULL,
    fields TEXT DEFAULT NULL,
    fieldValidators TEXT NOT NULL,
    tools TEXT DEFAULT NULL,
    fieldRoles TEXT NOT NULL,
    viewRoles TEXT NOT NULL,
    routingDetails TEXT NOT NULL,
    parentFolderID TEXT DEFAULT NULL,
    groupID TEXT DEFAULT NULL,
    groupBelneZoID TEXT DEFAULT NULL,
    groupFreeformInviteID TEXT DEFAULT NULL,
    groupName TEXT DEFAULT NULL,
    groupStatus TEXT DEFAULT NULL,
    groupDocsAmount INTEGER NOT NULL DEFAULT 0,
    documentSettings TEXT NOT NULL,
    tags TEXT NOT NULL,
    originatorOrganizationSettings TEXT NOT NULL,
    entityLabels TEXT  NOT NULL,
    isBlueprint INTEGER NOT NULL, -- Used only for Android; if 1 - document is amidst creation process.
    rawJson TEXT NOT NULL -- JSON representation of the document retrieved from the backend; needed only for backward compatibility
)""",
                    parameters = 0
                )
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS DocumentEntity (
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    updated INTEGER NOT NULL,
    recentlyUsed INTEGER NOT NULL,
    folderID TEXT NOT NULL,
    type TEXT NOT NULL,
    loadingStatus TEXT NOT NULL -- Needed to update UI during loading flow.
)""",
                    parameters = 0
                )
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS DocumentGroup (
    id TEXT PRIMARY KEY NOT NULL,
    folderId TEXT NOT NULL,
    name TEXT NOT NULL,
    thumbnailUrl TEXT NOT NULL,
    groupStatus TEXT NOT NULL,
    ownerEmail TEXT NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    documents TEXT NOT NULL,
    inviteId TEXT DEFAULT NULL,
    freeformInviteId TEXT DEFAULT NULL,
    invites TEXT NOT NULL,
    isTemplate INTEGER NOT NULL,
    freeformInvites TEXT NOT NULL,
    entityLabels TEXT  NOT NULL
)""",
                    parameters = 0
                )
                // DraftTools exists only between versions 2 and 3; the next step drops it again.
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE DraftTools(
    docId TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    tools TEXT NOT NULL
)""",
                    parameters = 0
                )
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS  ElectronicConsent (
    documentId TEXT NOT NULL PRIMARY KEY,
    consentId TEXT NOT NULL,
    belneZoId TEXT NOT NULL,
    consentText TEXT NOT NULL,
    isAccepted INTEGER NOT NULL
)""",
                    parameters = 0
                )
                // This statement lists name before ownerUserId, unlike createTables, but both
                // define the same set of columns.
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS Folder (
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,
    parentId TEXT NOT NULL,
    name TEXT NOT NULL,
    ownerUserId TEXT NOT NULL,
    created INTEGER NOT NULL,
    isShared INTEGER NOT NULL,
    docCount INTEGER NOT NULL
)""",
                    parameters = 0
                )
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS PdfInfo(
    id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE, -- Document ID
    relativePdfPath TEXT NOT NULL,
    updated INTEGER NOT NULL, -- Needed to clear obsolete documents
    blueprintPath TEXT DEFAULT NULL
)""",
                    parameters = 0
                )
            }
            // Step from version 2 to 3. A range that does not cross 2, such as migrateFrom(2, 2)
            // or migrateFrom(3, 3), skips it.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE IF NOT EXISTS EditorRoles (
    id TEXT NOT NULL PRIMARY KEY,
    name TEXT NOT NULL,
    colorIndex INTEGER NOT NULL,
    documentId TEXT NOT NULL,
    signingOrder INTEGER NOT NULL,
    isViewer INTEGER NOT NULL
)""",
                    parameters = 0
                )
                // Runs after EditorRoles is created. There is no IF EXISTS, so DraftTools must be
                // present; when migrating from version 1 or below, the step above creates it
                // first.
                driver.execute(
                    identifier = null,
                    sql = """DROP TABLE DraftTools""",
                    parameters = 0
                )
            }
            return QueryResult.Unit
        }

        // Migrates up to each callback's version in ascending order, runs the callback, then finishes the rest.
        private fun migrateWithCallbacks(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            // Tracks how far the schema has been migrated so far; each callback moves it to
            // afterVersion + 1.
            var lastVersion = oldVersion
            // Keeps only callbacks with oldVersion <= afterVersion < newVersion. From 1 to 3, a
            // callback at 1 leads to migrateFrom(1, 2), then its block, then migrateFrom(2, 3)
            // below. A callback at 3 is dropped.
            callbacks.filter { it.afterVersion in oldVersion until newVersion }
                .sortedWith(VersionComparator).forEach { callback ->
                    migrateFrom(
                        driver = driver,
                        oldVersion = lastVersion,
                        newVersion = callback.afterVersion + 1
                    )
                    // The block sees a schema exactly at afterVersion + 1, before any later step
                    // runs. With two callbacks at the same version, the second call is
                    // migrateFrom(v + 1, v + 1), which matches no step, so both blocks run once on
                    // the same schema.
                    callback.block(driver)
                    lastVersion = callback.afterVersion + 1
                }

            // Finishes the remaining steps. It is skipped when the last callback already reached
            // newVersion, or when oldVersion equals newVersion.
            if (lastVersion < newVersion) {
                migrateFrom(
                    driver = driver,
                    oldVersion = lastVersion,
                    newVersion = newVersion
                )
            }

            return QueryResult.Unit
        }

        /**
         * Orders callbacks ascending by afterVersion; sortedWith is stable, so callbacks with
         * equal versions keep the order in which they were passed to migrate.
         */
        private object VersionComparator : Comparator<AfterVersion> {
            override fun compare(o1: AfterVersion, o2: AfterVersion) = o1.afterVersion.compareTo(o2.afterVersion)
        }
    }

    /**
     * Initialised during construction in declaration order; the three loader-based query classes
     * each take their matching loader set.
     */
    private val documentQueries = DocumentQueries(driver, documentLoaders)
    private val documentEntityQueries = DocumentEntityQueries(driver, documentEntityLoaders)
    private val documentGroupQueries = DocumentGroupQueries(driver, documentGroupLoaders)
    /**
     * The remaining query classes need only the shared driver.
     */
    private val editorRolesQueries = EditorRolesQueries(driver = driver)
    private val electronicConsentQueries = ElectronicConsentQueries(driver = driver)
    private val folderQueries = FolderQueries(driver = driver)
    private val pdfInfoDao = PdfInfoDao(driver = driver)
    private val validatorDao = ValidatorDao(driver = driver)
}
