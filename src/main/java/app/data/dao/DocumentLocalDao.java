/*
 * Stores, updates, deletes and reads rows of the SQLite table document, moving data between those
 * rows and DocumentLocal objects that carry an optional ElectronicConsentInfo. The constructor
 * builds reusable delete, update and upsert adapters and fixed SQL statements that share one
 * RoomDatabase handle. Synchronous writers wrap their statement in a transaction on that handle
 * and return row counts or ids. Deferred deletes return a Completable, and the readers return a
 * Single; both run their SQL only when subscribed. Readers turn each cursor row into a
 * DocumentLocal and fold the four consent columns into one ElectronicConsentInfo, or into null
 * when all four are NULL.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltadex.app.data.entity.DocumentLocal;
import com.meltadex.app.data.entity.ElectronicConsentInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DocumentDao over one RoomDatabase. All of its state is final and is set once in the
 * constructor, so the adapters and statements live as long as this object does.
 */
public final class DocumentLocalDao implements DocumentDao {
    /**
     * Every write method opens, commits and ends its transaction on this handle. The adapters and
     * shared statements are built against the same database, so their SQL runs inside those
     * transactions.
     */
    private final RoomDatabase __db;
    /**
     * Deletes one row per entity, matched only on the entity's id. The other fields of the entity
     * are never read, so an object that carries only the right id is enough.
     */
    private final EntityDeletionOrUpdateAdapter<DocumentLocal> __deletionAdapterOfDocumentLocal;
    /**
     * Rewrites all forty stored columns of the row whose id equals the entity's id. update() uses
     * it; it is separate from the update half of the upsert adapter.
     */
    private final EntityDeletionOrUpdateAdapter<DocumentLocal> __updateAdapterOfDocumentLocal;
    /**
     * Holds a pooled statement that deletes by user_id. user_id is a different column from
     * user_local_id, which the folder, blueprint and per-user queries filter on.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;
    /**
     * Holds a pooled statement that renames one document, matched by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentName;
    /**
     * Pooled statement used by deleteByFolderId; it removes every row of one folder whatever its
     * uploadStatus.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFolderId;
    /**
     * Pooled statement used by deleteFolderExceptBlueprint; it keeps rows whose uploadStatus
     * matches blueprint.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFolderExceptBlueprint;
    /**
     * Pooled statement used by deleteBlueprintsByUserLocalId; it removes only rows whose
     * uploadStatus matches blueprint.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBlueprint;
    /**
     * Pairs a plain INSERT adapter with a plain UPDATE adapter, so insertAll can add new rows and
     * overwrite rows whose id already exists.
     */
    private final EntityUpsertionAdapter<DocumentLocal> __upsertionAdapterOfDocumentLocal;

    /**
     * No database work happens here. Each adapter or shared statement only supplies its SQL text,
     * which is compiled the first time the statement is acquired on this database.
     */
    public DocumentLocalDao(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__deletionAdapterOfDocumentLocal = new EntityDeletionOrUpdateAdapter<DocumentLocal>(roomDatabase) {
            @Override
            @NonNull
            protected String createQuery() {
                // Deleting an id that is not in the table changes nothing and counts as zero rows,
                // so the count that deleteAll sums grows only for rows that really existed.
                return "DELETE FROM `document` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DocumentLocal documentLocal) {
                // Parameter 1 is the only placeholder. getId() must not be null, because
                // bindString refuses a null value and the whole delete would fail.
                supportSQLiteStatement.bindString(1, documentLocal.getId());
            }
        };
        this.__updateAdapterOfDocumentLocal = new EntityDeletionOrUpdateAdapter<DocumentLocal>(roomDatabase) {
            @Override
            @NonNull
            protected String createQuery() {
                // Sets all forty columns from the entity and finds the row by id in parameter 41.
                // OR ABORT makes a constraint conflict undo just this statement and raise an
                // error, not replace or skip rows.
                return "UPDATE OR ABORT `document` SET `id` = ?,`folder_id` = ?,`user_id` = ?,`name` = ?,`updated` = ?,`signerEmails` = ?,`signingStatus` = ?,`uploadStatus` = ?,`clientTimestamp` = ?,`mediumThumbnail` = ?,`largeThumbnail` = ?,`smallThumbnail` = ?,`jsonData` = ?,`isFileDownloaded` = ?,`canBeOpened` = ?,`downloadErrorCode` = ?,`createdOffline` = ?,`updatedOffline` = ?,`isTemplate` = ?,`ownerEmail` = ?,`hasFields` = ?,`hasTools` = ?,`hasFieldInvites` = ?,`notarySealCount` = ?,`notaryInsertCount` = ?,`hasElectronicConsentSupport` = ?,`documentPath` = ?,`belneZoIdWithConsent` = ?,`electronicConsentId` = ?,`user_local_id` = ?,`created` = ?,`is_in_document_group` = ?,`is_embedded` = ?,`is_draft_exist` = ?,`available_offile` = ?,`document_group_id` = ?,`consentelectronic_consent_id` = ?,`consentfield_invite_consent_id` = ?,`consentelectronic_consent_text` = ?,`consentelectronic_consent_status` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DocumentLocal documentLocal) {
                // Bind positions follow the column order in the SQL above, one by one. Adding or
                // moving a column means changing this SQL, the same code in the two upsert
                // adapters, and every reader that builds a DocumentLocal.
                supportSQLiteStatement.bindString(1, documentLocal.getId());
                // Nullable text columns share one pattern: a null getter value binds SQL NULL,
                // otherwise the string. The readers undo this with cursor.isNull checks, so null
                // round-trips as null.
                if (documentLocal.getFolderId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, documentLocal.getFolderId());
                }
                if (documentLocal.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, documentLocal.getUserId());
                }
                // name, signingStatus (7) and uploadStatus (8) are bound without a null check, so
                // these getters must return non-null strings or bindString throws before the
                // update runs.
                supportSQLiteStatement.bindString(4, documentLocal.getName());
                // Timestamps and counts are bound as 64-bit integers. Readers get updated,
                // clientTimestamp and created back with getLong, so their full range survives.
                supportSQLiteStatement.bindLong(5, documentLocal.getUpdated());
                if (documentLocal.getSignerEmails() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, documentLocal.getSignerEmails());
                }
                supportSQLiteStatement.bindString(7, documentLocal.getSigningStatus());
                supportSQLiteStatement.bindString(8, documentLocal.getUploadStatus());
                supportSQLiteStatement.bindLong(9, documentLocal.getClientTimestamp());
                if (documentLocal.getMediumThumbnail() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, documentLocal.getMediumThumbnail());
                }
                if (documentLocal.getLargeThumbnail() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, documentLocal.getLargeThumbnail());
                }
                if (documentLocal.getSmallThumbnail() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, documentLocal.getSmallThumbnail());
                }
                if (documentLocal.getJsonData() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, documentLocal.getJsonData());
                }
                // Booleans are stored as 1 or 0. The readers test getInt(...) != 0, so any nonzero
                // value written elsewhere also reads back as true.
                supportSQLiteStatement.bindLong(14, documentLocal.isFileDownloaded() ? 1L : 0L);
                supportSQLiteStatement.bindLong(15, documentLocal.getCanBeOpened() ? 1L : 0L);
                // downloadErrorCode, notarySealCount (24) and notaryInsertCount (25) are ints
                // widened to long for binding. Readers use getInt, so a stored value outside int
                // range would not round-trip.
                supportSQLiteStatement.bindLong(16, documentLocal.getDownloadErrorCode());
                supportSQLiteStatement.bindLong(17, documentLocal.getCreatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(18, documentLocal.getUpdatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(19, documentLocal.isTemplate() ? 1L : 0L);
                if (documentLocal.getOwnerEmail() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, documentLocal.getOwnerEmail());
                }
                supportSQLiteStatement.bindLong(21, documentLocal.getHasFields() ? 1L : 0L);
                supportSQLiteStatement.bindLong(22, documentLocal.getHasTools() ? 1L : 0L);
                supportSQLiteStatement.bindLong(23, documentLocal.getHasFieldInvites() ? 1L : 0L);
                supportSQLiteStatement.bindLong(24, documentLocal.getNotarySealCount());
                supportSQLiteStatement.bindLong(25, documentLocal.getNotaryInsertCount());
                supportSQLiteStatement.bindLong(26, documentLocal.getHasElectronicConsentSupport() ? 1L : 0L);
                if (documentLocal.getDocumentPath() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, documentLocal.getDocumentPath());
                }
                if (documentLocal.getBelneZoIdWithConsent() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindString(28, documentLocal.getBelneZoIdWithConsent());
                }
                if (documentLocal.getElectronicConsentId() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, documentLocal.getElectronicConsentId());
                }
                if (documentLocal.getLocalUserId() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, documentLocal.getLocalUserId());
                }
                supportSQLiteStatement.bindLong(31, documentLocal.getCreated());
                supportSQLiteStatement.bindLong(32, documentLocal.isInvolvedInDocumentGroup() ? 1L : 0L);
                supportSQLiteStatement.bindLong(33, documentLocal.getEmbeddedInvite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(34, documentLocal.isDraftExist() ? 1L : 0L);
                supportSQLiteStatement.bindLong(35, documentLocal.getAvailableOffline() ? 1L : 0L);
                if (documentLocal.getDocumentGroupId() == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, documentLocal.getDocumentGroupId());
                }
                // The consent object spreads over four columns, 37 to 40. A null object writes
                // four NULLs, and an object whose four fields are all null writes the same four
                // NULLs. Both cases read back as a null ElectronicConsentInfo.
                ElectronicConsentInfo electronicConsentInfo = documentLocal.getElectronicConsentInfo();
                if (electronicConsentInfo != null) {
                    if (electronicConsentInfo.getElectronicConsentId() == null) {
                        supportSQLiteStatement.bindNull(37);
                    } else {
                        supportSQLiteStatement.bindString(37, electronicConsentInfo.getElectronicConsentId());
                    }
                    if (electronicConsentInfo.getFieldInviteId() == null) {
                        supportSQLiteStatement.bindNull(38);
                    } else {
                        supportSQLiteStatement.bindString(38, electronicConsentInfo.getFieldInviteId());
                    }
                    if (electronicConsentInfo.getElectronicConsentText() == null) {
                        supportSQLiteStatement.bindNull(39);
                    } else {
                        supportSQLiteStatement.bindString(39, electronicConsentInfo.getElectronicConsentText());
                    }
                    if (electronicConsentInfo.getElectronicConsentStatus() == null) {
                        supportSQLiteStatement.bindNull(40);
                    } else {
                        supportSQLiteStatement.bindString(40, electronicConsentInfo.getElectronicConsentStatus());
                    }
                } else {
                    // All four consent columns are cleared explicitly so that an update removes
                    // any consent that was stored earlier for this row.
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                }
                // The WHERE parameter takes the same id as SET parameter 1, so this adapter can
                // never change a row's id. Changing an id needs a delete and a new insert.
                supportSQLiteStatement.bindString(41, documentLocal.getId());
            }
        };
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on user_id, not user_local_id, so rows whose user_id is NULL are never
                // removed by this statement.
                return "DELETE FROM document WHERE user_id = ?";
            }
        };
        this.__preparedStmtOfUpdateDocumentName = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // SQLite treats == the same as =, so this renames at most the rows whose id equals
                // parameter 2. Parameter 1 is the new name.
                return "UPDATE document SET name = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfDeleteByFolderId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every document of the folder, blueprint or not. A NULL folder_id never
                // equals the parameter, so rows without a folder stay.
                return "DELETE FROM document WHERE folder_id = ?";
            }
        };
        this.__preparedStmtOfDeleteByFolderExceptBlueprint = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // With no % or _ in the pattern, NOT LIKE works as a case-insensitive (ASCII)
                // inequality. Rows stored as blueprint or Blueprint survive, and the others in the
                // folder are removed.
                return "\n        DELETE FROM document WHERE folder_id = ? \n            AND uploadStatus NOT LIKE \"blueprint\"\n        ";
            }
        };
        this.__preparedStmtOfDeleteBlueprint = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // Scoped by user_local_id across all folders. Blueprint rows of one local user are
                // removed wherever they are filed, and other users' blueprints are untouched.
                return "\n        DELETE FROM document \n            WHERE user_local_id = ?\n            AND uploadStatus LIKE \"blueprint\"\n    ";
            }
        };
        // The upsertion adapter tries the insert first. When the insert fails on a uniqueness
        // conflict, it runs the update adapter for that entity. Other failures are rethrown, which
        // rolls back the transaction in insertAll.
        this.__upsertionAdapterOfDocumentLocal = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<DocumentLocal>(roomDatabase) {
            @Override
            @NonNull
            protected String createQuery() {
                // This is a plain INSERT with no conflict clause, so a duplicate key raises an
                // error instead of replacing the row. That error is what triggers the update
                // fallback.
                return "INSERT INTO `document` (`id`,`folder_id`,`user_id`,`name`,`updated`,`signerEmails`,`signingStatus`,`uploadStatus`,`clientTimestamp`,`mediumThumbnail`,`largeThumbnail`,`smallThumbnail`,`jsonData`,`isFileDownloaded`,`canBeOpened`,`downloadErrorCode`,`createdOffline`,`updatedOffline`,`isTemplate`,`ownerEmail`,`hasFields`,`hasTools`,`hasFieldInvites`,`notarySealCount`,`notaryInsertCount`,`hasElectronicConsentSupport`,`documentPath`,`belneZoIdWithConsent`,`electronicConsentId`,`user_local_id`,`created`,`is_in_document_group`,`is_embedded`,`is_draft_exist`,`available_offile`,`document_group_id`,`consentelectronic_consent_id`,`consentfield_invite_consent_id`,`consentelectronic_consent_text`,`consentelectronic_consent_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DocumentLocal documentLocal) {
                // The same forty bindings as the update adapter, in the same order, with no
                // trailing WHERE parameter. The non-null rules for id, name, signingStatus and
                // uploadStatus hold here too.
                supportSQLiteStatement.bindString(1, documentLocal.getId());
                if (documentLocal.getFolderId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, documentLocal.getFolderId());
                }
                if (documentLocal.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, documentLocal.getUserId());
                }
                supportSQLiteStatement.bindString(4, documentLocal.getName());
                supportSQLiteStatement.bindLong(5, documentLocal.getUpdated());
                if (documentLocal.getSignerEmails() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, documentLocal.getSignerEmails());
                }
                supportSQLiteStatement.bindString(7, documentLocal.getSigningStatus());
                supportSQLiteStatement.bindString(8, documentLocal.getUploadStatus());
                supportSQLiteStatement.bindLong(9, documentLocal.getClientTimestamp());
                if (documentLocal.getMediumThumbnail() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, documentLocal.getMediumThumbnail());
                }
                if (documentLocal.getLargeThumbnail() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, documentLocal.getLargeThumbnail());
                }
                if (documentLocal.getSmallThumbnail() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, documentLocal.getSmallThumbnail());
                }
                if (documentLocal.getJsonData() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, documentLocal.getJsonData());
                }
                supportSQLiteStatement.bindLong(14, documentLocal.isFileDownloaded() ? 1L : 0L);
                supportSQLiteStatement.bindLong(15, documentLocal.getCanBeOpened() ? 1L : 0L);
                supportSQLiteStatement.bindLong(16, documentLocal.getDownloadErrorCode());
                supportSQLiteStatement.bindLong(17, documentLocal.getCreatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(18, documentLocal.getUpdatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(19, documentLocal.isTemplate() ? 1L : 0L);
                if (documentLocal.getOwnerEmail() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, documentLocal.getOwnerEmail());
                }
                supportSQLiteStatement.bindLong(21, documentLocal.getHasFields() ? 1L : 0L);
                supportSQLiteStatement.bindLong(22, documentLocal.getHasTools() ? 1L : 0L);
                supportSQLiteStatement.bindLong(23, documentLocal.getHasFieldInvites() ? 1L : 0L);
                supportSQLiteStatement.bindLong(24, documentLocal.getNotarySealCount());
                supportSQLiteStatement.bindLong(25, documentLocal.getNotaryInsertCount());
                supportSQLiteStatement.bindLong(26, documentLocal.getHasElectronicConsentSupport() ? 1L : 0L);
                if (documentLocal.getDocumentPath() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, documentLocal.getDocumentPath());
                }
                if (documentLocal.getBelneZoIdWithConsent() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindString(28, documentLocal.getBelneZoIdWithConsent());
                }
                if (documentLocal.getElectronicConsentId() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, documentLocal.getElectronicConsentId());
                }
                if (documentLocal.getLocalUserId() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, documentLocal.getLocalUserId());
                }
                supportSQLiteStatement.bindLong(31, documentLocal.getCreated());
                supportSQLiteStatement.bindLong(32, documentLocal.isInvolvedInDocumentGroup() ? 1L : 0L);
                supportSQLiteStatement.bindLong(33, documentLocal.getEmbeddedInvite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(34, documentLocal.isDraftExist() ? 1L : 0L);
                supportSQLiteStatement.bindLong(35, documentLocal.getAvailableOffline() ? 1L : 0L);
                if (documentLocal.getDocumentGroupId() == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, documentLocal.getDocumentGroupId());
                }
                // Consent info is split the same way as in the update: a null object and an object
                // with all-null fields both store four NULLs.
                ElectronicConsentInfo electronicConsentInfo = documentLocal.getElectronicConsentInfo();
                if (electronicConsentInfo != null) {
                    if (electronicConsentInfo.getElectronicConsentId() == null) {
                        supportSQLiteStatement.bindNull(37);
                    } else {
                        supportSQLiteStatement.bindString(37, electronicConsentInfo.getElectronicConsentId());
                    }
                    if (electronicConsentInfo.getFieldInviteId() == null) {
                        supportSQLiteStatement.bindNull(38);
                    } else {
                        supportSQLiteStatement.bindString(38, electronicConsentInfo.getFieldInviteId());
                    }
                    if (electronicConsentInfo.getElectronicConsentText() == null) {
                        supportSQLiteStatement.bindNull(39);
                    } else {
                        supportSQLiteStatement.bindString(39, electronicConsentInfo.getElectronicConsentText());
                    }
                    if (electronicConsentInfo.getElectronicConsentStatus() == null) {
                        supportSQLiteStatement.bindNull(40);
                    } else {
                        supportSQLiteStatement.bindString(40, electronicConsentInfo.getElectronicConsentStatus());
                    }
                } else {
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                }
            }
        }, new EntityDeletionOrUpdateAdapter<DocumentLocal>(roomDatabase) {
            @Override
            @NonNull
            protected String createQuery() {
                // The fallback for an existing id. Plain UPDATE uses SQLite's default conflict
                // action, ABORT, so it behaves like the OR ABORT statement used by update().
                return "UPDATE `document` SET `id` = ?,`folder_id` = ?,`user_id` = ?,`name` = ?,`updated` = ?,`signerEmails` = ?,`signingStatus` = ?,`uploadStatus` = ?,`clientTimestamp` = ?,`mediumThumbnail` = ?,`largeThumbnail` = ?,`smallThumbnail` = ?,`jsonData` = ?,`isFileDownloaded` = ?,`canBeOpened` = ?,`downloadErrorCode` = ?,`createdOffline` = ?,`updatedOffline` = ?,`isTemplate` = ?,`ownerEmail` = ?,`hasFields` = ?,`hasTools` = ?,`hasFieldInvites` = ?,`notarySealCount` = ?,`notaryInsertCount` = ?,`hasElectronicConsentSupport` = ?,`documentPath` = ?,`belneZoIdWithConsent` = ?,`electronicConsentId` = ?,`user_local_id` = ?,`created` = ?,`is_in_document_group` = ?,`is_embedded` = ?,`is_draft_exist` = ?,`available_offile` = ?,`document_group_id` = ?,`consentelectronic_consent_id` = ?,`consentfield_invite_consent_id` = ?,`consentelectronic_consent_text` = ?,`consentelectronic_consent_status` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DocumentLocal documentLocal) {
                // Binding matches the update adapter position by position. Parameter 41 again
                // repeats the id, so the row is found and rewritten under the key it already has.
                supportSQLiteStatement.bindString(1, documentLocal.getId());
                if (documentLocal.getFolderId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, documentLocal.getFolderId());
                }
                if (documentLocal.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, documentLocal.getUserId());
                }
                supportSQLiteStatement.bindString(4, documentLocal.getName());
                supportSQLiteStatement.bindLong(5, documentLocal.getUpdated());
                if (documentLocal.getSignerEmails() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, documentLocal.getSignerEmails());
                }
                supportSQLiteStatement.bindString(7, documentLocal.getSigningStatus());
                supportSQLiteStatement.bindString(8, documentLocal.getUploadStatus());
                supportSQLiteStatement.bindLong(9, documentLocal.getClientTimestamp());
                if (documentLocal.getMediumThumbnail() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, documentLocal.getMediumThumbnail());
                }
                if (documentLocal.getLargeThumbnail() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, documentLocal.getLargeThumbnail());
                }
                if (documentLocal.getSmallThumbnail() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, documentLocal.getSmallThumbnail());
                }
                if (documentLocal.getJsonData() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, documentLocal.getJsonData());
                }
                supportSQLiteStatement.bindLong(14, documentLocal.isFileDownloaded() ? 1L : 0L);
                supportSQLiteStatement.bindLong(15, documentLocal.getCanBeOpened() ? 1L : 0L);
                supportSQLiteStatement.bindLong(16, documentLocal.getDownloadErrorCode());
                supportSQLiteStatement.bindLong(17, documentLocal.getCreatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(18, documentLocal.getUpdatedOffline() ? 1L : 0L);
                supportSQLiteStatement.bindLong(19, documentLocal.isTemplate() ? 1L : 0L);
                if (documentLocal.getOwnerEmail() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, documentLocal.getOwnerEmail());
                }
                supportSQLiteStatement.bindLong(21, documentLocal.getHasFields() ? 1L : 0L);
                supportSQLiteStatement.bindLong(22, documentLocal.getHasTools() ? 1L : 0L);
                supportSQLiteStatement.bindLong(23, documentLocal.getHasFieldInvites() ? 1L : 0L);
                supportSQLiteStatement.bindLong(24, documentLocal.getNotarySealCount());
                supportSQLiteStatement.bindLong(25, documentLocal.getNotaryInsertCount());
                supportSQLiteStatement.bindLong(26, documentLocal.getHasElectronicConsentSupport() ? 1L : 0L);
                if (documentLocal.getDocumentPath() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, documentLocal.getDocumentPath());
                }
                if (documentLocal.getBelneZoIdWithConsent() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindString(28, documentLocal.getBelneZoIdWithConsent());
                }
                if (documentLocal.getElectronicConsentId() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, documentLocal.getElectronicConsentId());
                }
                if (documentLocal.getLocalUserId() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, documentLocal.getLocalUserId());
                }
                supportSQLiteStatement.bindLong(31, documentLocal.getCreated());
                supportSQLiteStatement.bindLong(32, documentLocal.isInvolvedInDocumentGroup() ? 1L : 0L);
                supportSQLiteStatement.bindLong(33, documentLocal.getEmbeddedInvite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(34, documentLocal.isDraftExist() ? 1L : 0L);
                supportSQLiteStatement.bindLong(35, documentLocal.getAvailableOffline() ? 1L : 0L);
                if (documentLocal.getDocumentGroupId() == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, documentLocal.getDocumentGroupId());
                }
                // The consent columns are rewritten from the incoming entity even when its consent
                // info is null, so an upsert can clear consent data stored earlier.
                ElectronicConsentInfo electronicConsentInfo = documentLocal.getElectronicConsentInfo();
                if (electronicConsentInfo != null) {
                    if (electronicConsentInfo.getElectronicConsentId() == null) {
                        supportSQLiteStatement.bindNull(37);
                    } else {
                        supportSQLiteStatement.bindString(37, electronicConsentInfo.getElectronicConsentId());
                    }
                    if (electronicConsentInfo.getFieldInviteId() == null) {
                        supportSQLiteStatement.bindNull(38);
                    } else {
                        supportSQLiteStatement.bindString(38, electronicConsentInfo.getFieldInviteId());
                    }
                    if (electronicConsentInfo.getElectronicConsentText() == null) {
                        supportSQLiteStatement.bindNull(39);
                    } else {
                        supportSQLiteStatement.bindString(39, electronicConsentInfo.getElectronicConsentText());
                    }
                    if (electronicConsentInfo.getElectronicConsentStatus() == null) {
                        supportSQLiteStatement.bindNull(40);
                    } else {
                        supportSQLiteStatement.bindString(40, electronicConsentInfo.getElectronicConsentStatus());
                    }
                } else {
                    supportSQLiteStatement.bindNull(37);
                    supportSQLiteStatement.bindNull(38);
                    supportSQLiteStatement.bindNull(39);
                    supportSQLiteStatement.bindNull(40);
                }
                // Finds the row that blocked the insert through the entity's id. This assumes the
                // insert conflict was on id; a conflict on any other unique column would update no
                // row.
                supportSQLiteStatement.bindString(41, documentLocal.getId());
            }
        });
    }

    // Columns missing from the cursor fall back to null, 0 or false.
    private DocumentLocal __entityCursorConverter_DocumentLocal(@NonNull Cursor cursor) {
        // Used only by observeByQuery, whose SQL comes from the caller and may select only some
        // columns. For that reason each index is looked up leniently, as -1 when absent, and is
        // not required to exist.
        ElectronicConsentInfo electronicConsentInfo;
        int indexOfId = CursorUtil.getColumnIndex(cursor, "id");
        int indexOfFolderId = CursorUtil.getColumnIndex(cursor, "folder_id");
        int indexOfUserId = CursorUtil.getColumnIndex(cursor, "user_id");
        int indexOfName = CursorUtil.getColumnIndex(cursor, "name");
        int indexOfUpdated = CursorUtil.getColumnIndex(cursor, "updated");
        int indexOfSignerEmails = CursorUtil.getColumnIndex(cursor, "signerEmails");
        int indexOfSigningStatus = CursorUtil.getColumnIndex(cursor, "signingStatus");
        int indexOfUploadStatus = CursorUtil.getColumnIndex(cursor, "uploadStatus");
        int indexOfClientTimestamp = CursorUtil.getColumnIndex(cursor, "clientTimestamp");
        int indexOfMediumThumbnail = CursorUtil.getColumnIndex(cursor, "mediumThumbnail");
        int indexOfLargeThumbnail = CursorUtil.getColumnIndex(cursor, "largeThumbnail");
        int indexOfSmallThumbnail = CursorUtil.getColumnIndex(cursor, "smallThumbnail");
        int indexOfJsonData = CursorUtil.getColumnIndex(cursor, "jsonData");
        int indexOfIsFileDownloaded = CursorUtil.getColumnIndex(cursor, "isFileDownloaded");
        int indexOfCanBeOpened = CursorUtil.getColumnIndex(cursor, "canBeOpened");
        int indexOfDownloadErrorCode = CursorUtil.getColumnIndex(cursor, "downloadErrorCode");
        int indexOfCreatedOffline = CursorUtil.getColumnIndex(cursor, "createdOffline");
        int indexOfUpdatedOffline = CursorUtil.getColumnIndex(cursor, "updatedOffline");
        int indexOfIsTemplate = CursorUtil.getColumnIndex(cursor, "isTemplate");
        int indexOfOwnerEmail = CursorUtil.getColumnIndex(cursor, "ownerEmail");
        int indexOfHasFields = CursorUtil.getColumnIndex(cursor, "hasFields");
        int indexOfHasTools = CursorUtil.getColumnIndex(cursor, "hasTools");
        int indexOfHasFieldInvites = CursorUtil.getColumnIndex(cursor, "hasFieldInvites");
        int indexOfNotarySealCount = CursorUtil.getColumnIndex(cursor, "notarySealCount");
        int indexOfNotaryInsertCount = CursorUtil.getColumnIndex(cursor, "notaryInsertCount");
        int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndex(cursor, "hasElectronicConsentSupport");
        int indexOfDocumentPath = CursorUtil.getColumnIndex(cursor, "documentPath");
        int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndex(cursor, "belneZoIdWithConsent");
        int indexOfElectronicConsentId = CursorUtil.getColumnIndex(cursor, "electronicConsentId");
        int indexOfLocalUserId = CursorUtil.getColumnIndex(cursor, "user_local_id");
        int indexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
        int indexOfIsInDocumentGroup = CursorUtil.getColumnIndex(cursor, "is_in_document_group");
        int indexOfIsEmbedded = CursorUtil.getColumnIndex(cursor, "is_embedded");
        int indexOfIsDraftExist = CursorUtil.getColumnIndex(cursor, "is_draft_exist");
        int indexOfAvailableOffline = CursorUtil.getColumnIndex(cursor, "available_offile");
        int indexOfDocumentGroupId = CursorUtil.getColumnIndex(cursor, "document_group_id");
        int indexOfConsentId = CursorUtil.getColumnIndex(cursor, "consentelectronic_consent_id");
        int indexOfConsentFieldInviteId = CursorUtil.getColumnIndex(cursor, "consentfield_invite_consent_id");
        int indexOfConsentText = CursorUtil.getColumnIndex(cursor, "consentelectronic_consent_text");
        int indexOfConsentStatus = CursorUtil.getColumnIndex(cursor, "consentelectronic_consent_status");
        // The consent object is null only when each of its four columns is absent or NULL. For
        // example, if only consentelectronic_consent_text holds a value, the result is an
        // ElectronicConsentInfo with that text and three null fields.
        if ((indexOfConsentId == -1 || cursor.isNull(indexOfConsentId))
                && (indexOfConsentFieldInviteId == -1 || cursor.isNull(indexOfConsentFieldInviteId))
                && (indexOfConsentText == -1 || cursor.isNull(indexOfConsentText))
                && (indexOfConsentStatus == -1 || cursor.isNull(indexOfConsentStatus))) {
            electronicConsentInfo = null;
        } else {
            electronicConsentInfo = new ElectronicConsentInfo(
                    indexOfConsentId == -1 || cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                    indexOfConsentFieldInviteId == -1 || cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                    indexOfConsentText == -1 || cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                    indexOfConsentStatus == -1 || cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
        }
        // Argument order follows the DocumentLocal constructor, not the column order: the consent
        // object sits between documentPath and belneZoIdWithConsent. id, name and the two status
        // columns are read without an isNull check.
        return new DocumentLocal(
                indexOfId == -1 ? null : cursor.getString(indexOfId),
                indexOfFolderId == -1 || cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                indexOfUserId == -1 || cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                indexOfName == -1 ? null : cursor.getString(indexOfName),
                indexOfUpdated == -1 ? 0L : cursor.getLong(indexOfUpdated),
                indexOfSignerEmails == -1 || cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                indexOfSigningStatus == -1 ? null : cursor.getString(indexOfSigningStatus),
                indexOfUploadStatus == -1 ? null : cursor.getString(indexOfUploadStatus),
                indexOfClientTimestamp == -1 ? 0L : cursor.getLong(indexOfClientTimestamp),
                indexOfMediumThumbnail == -1 || cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                indexOfLargeThumbnail == -1 || cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                indexOfSmallThumbnail == -1 || cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                indexOfJsonData == -1 || cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                indexOfIsFileDownloaded != -1 && cursor.getInt(indexOfIsFileDownloaded) != 0,
                indexOfCanBeOpened != -1 && cursor.getInt(indexOfCanBeOpened) != 0,
                indexOfDownloadErrorCode == -1 ? 0 : cursor.getInt(indexOfDownloadErrorCode),
                indexOfCreatedOffline != -1 && cursor.getInt(indexOfCreatedOffline) != 0,
                indexOfUpdatedOffline != -1 && cursor.getInt(indexOfUpdatedOffline) != 0,
                indexOfIsTemplate != -1 && cursor.getInt(indexOfIsTemplate) != 0,
                indexOfOwnerEmail == -1 || cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                indexOfHasFields != -1 && cursor.getInt(indexOfHasFields) != 0,
                indexOfHasTools != -1 && cursor.getInt(indexOfHasTools) != 0,
                indexOfHasFieldInvites != -1 && cursor.getInt(indexOfHasFieldInvites) != 0,
                indexOfNotarySealCount == -1 ? 0 : cursor.getInt(indexOfNotarySealCount),
                indexOfNotaryInsertCount == -1 ? 0 : cursor.getInt(indexOfNotaryInsertCount),
                indexOfHasElectronicConsentSupport != -1 && cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                indexOfDocumentPath == -1 || cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                electronicConsentInfo,
                indexOfBelneZoIdWithConsent == -1 || cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                indexOfElectronicConsentId == -1 || cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                indexOfLocalUserId == -1 || cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                indexOfCreated == -1 ? 0L : cursor.getLong(indexOfCreated),
                indexOfIsInDocumentGroup != -1 && cursor.getInt(indexOfIsInDocumentGroup) != 0,
                indexOfIsEmbedded != -1 && cursor.getInt(indexOfIsEmbedded) != 0,
                indexOfIsDraftExist != -1 && cursor.getInt(indexOfIsDraftExist) != 0,
                indexOfAvailableOffline != -1 && cursor.getInt(indexOfAvailableOffline) != 0,
                indexOfDocumentGroupId == -1 || cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId));
    }

    /**
     * Returns an empty list because every column maps to a String, long, int or boolean that the
     * cursor and statement APIs handle directly, so no converter types are needed.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes the whole list in one transaction. If any delete throws, endTransaction runs without
     * the success mark and none of the deletions is kept.
     */
    @Override
    public int deleteAll(List<DocumentLocal> list) {
        // Fails fast if the call comes from inside one of Room's suspending transactions, where a
        // blocking transaction on this thread is not allowed.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the id-only delete once per entity and adds up the rows removed.
            // An empty list gives 0; an entity whose id is missing adds 0; a repeated entity
            // deletes once and then adds 0.
            int deleted = 0 + this.__deletionAdapterOfDocumentLocal.handleMultiple(list);
            // Marks the transaction to commit. Without this call endTransaction rolls back, so it
            // must run after the deletes and before the finally block.
            this.__db.setTransactionSuccessful();
            return deleted;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes all rows of one folder and returns how many rows went. folderId must be non-null
     * because it is bound with bindString.
     */
    @Override
    public int deleteByFolderId(String folderId) {
        int deleted;
        this.__db.assertNotSuspendingTransaction();
        // The pooled statement is acquired and bound before the transaction opens. The outer
        // finally returns it to the pool even when the transaction or the bind fails.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByFolderId.acquire();
        statement.bindString(1, folderId);
        try {
            this.__db.beginTransaction();
            try {
                // executeUpdateDelete reports the number of rows changed, 0 when the folder was
                // empty or unknown, and that count becomes the return value.
                deleted = statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByFolderId.release(statement);
        }
        return deleted;
    }

    /**
     * Returns a deferred delete. Nothing runs until the Completable is subscribed, each
     * subscription repeats the delete, and the thread is chosen by the subscriber's scheduler.
     */
    @Override
    public Completable deleteFolderExceptBlueprint(final String folderId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The statement is acquired inside call(), per subscription, so a Completable that
                // is built but never subscribed holds no pooled statement.
                SupportSQLiteStatement statement = DocumentLocalDao.this.__preparedStmtOfDeleteByFolderExceptBlueprint.acquire();
                statement.bindString(1, folderId);
                try {
                    DocumentLocalDao.this.__db.beginTransaction();
                    try {
                        // The row count is discarded; the Completable only signals completion, or
                        // an error if the delete or the commit throws.
                        statement.executeUpdateDelete();
                        DocumentLocalDao.this.__db.setTransactionSuccessful();
                        return null;
                    } finally {
                        DocumentLocalDao.this.__db.endTransaction();
                    }
                } finally {
                    DocumentLocalDao.this.__preparedStmtOfDeleteByFolderExceptBlueprint.release(statement);
                }
            }
        });
    }

    /**
     * Deletes the listed ids of one folder and local user, but keeps blueprint rows. The SQL is
     * rebuilt on every run because its placeholder count depends on the size of ids.
     */
    @Override
    public Completable deleteInFolderExceptBlueprint(final String folderId, final String localUserId, final List<String> ids) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The string pieces reproduce a multi-line query. The extra spaces and newlines
                // only lay out the text and do not change what SQLite matches.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("\n");
                builder.append("        DELETE FROM document ");
                builder.append("\n");
                builder.append("            WHERE folder_id = ");
                builder.append("?");
                builder.append("  ");
                builder.append("\n");
                builder.append("            AND user_local_id = ");
                builder.append("?");
                builder.append("  ");
                builder.append("\n");
                builder.append("            AND id IN (");
                // appendPlaceholders writes one ? per id, separated by commas. For ids [a, b, c]
                // the clause becomes id IN (?,?,?). An empty list gives IN (), which SQLite
                // accepts and which matches no row.
                StringUtil.appendPlaceholders(builder, ids.size());
                builder.append(")");
                builder.append("\n");
                builder.append("            AND uploadStatus NOT LIKE \"blueprint\"");
                builder.append("\n");
                builder.append("    ");
                // The statement is compiled fresh from the built text, not taken from the shared
                // pool, since its shape changes with the number of ids.
                SupportSQLiteStatement statement = DocumentLocalDao.this.__db.compileStatement(builder.toString());
                // Positions 1 and 2 hold folderId and localUserId, so id values start at 3. With
                // two ids, a goes to 3 and b to 4.
                statement.bindString(1, folderId);
                statement.bindString(2, localUserId);
                int index = 3;
                // The ids list is read when the Completable runs, not when it is created, so
                // changing the list before subscription changes which rows are deleted.
                for (String id : ids) {
                    statement.bindString(index, id);
                    index++;
                }
                // The transaction opens only after compiling and binding, so a bind failure never
                // leaves a transaction open.
                DocumentLocalDao.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DocumentLocalDao.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    DocumentLocalDao.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Synchronous counterpart that also removes blueprint rows and returns the number of rows
     * deleted. The total placeholder count, ids.size() plus 2, must stay within SQLite's limit on
     * bound parameters.
     */
    @Override
    public int deleteInFolderByUserAndIds(String folderId, String localUserId, List<String> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM document WHERE folder_id = ");
        builder.append("?");
        builder.append(" AND user_local_id = ");
        builder.append("?");
        builder.append(" AND id IN (");
        // For ids of size n the clause is IN (?,...,?) with n marks. With n = 0 nothing is deleted
        // and the method returns 0.
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
        statement.bindString(1, folderId);
        statement.bindString(2, localUserId);
        int index = 3;
        for (String id : ids) {
            statement.bindString(index, id);
            index++;
        }
        this.__db.beginTransaction();
        try {
            // The count reflects only rows that matched all three conditions. Listed ids that
            // belong to another folder or another user are not counted.
            int deleted = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return deleted;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deferred removal of every blueprint row of one local user, whatever its folder. Each
     * subscription repeats it.
     */
    @Override
    public Completable deleteBlueprintsByUserLocalId(final String localUserId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // Acquired per run and released in the outer finally, so overlapping subscriptions
                // each work on their own pooled statement.
                SupportSQLiteStatement statement = DocumentLocalDao.this.__preparedStmtOfDeleteBlueprint.acquire();
                statement.bindString(1, localUserId);
                try {
                    DocumentLocalDao.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        DocumentLocalDao.this.__db.setTransactionSuccessful();
                        return null;
                    } finally {
                        DocumentLocalDao.this.__db.endTransaction();
                    }
                } finally {
                    DocumentLocalDao.this.__preparedStmtOfDeleteBlueprint.release(statement);
                }
            }
        });
    }

    /**
     * Upserts the list in one transaction. A failure other than a uniqueness conflict rolls back
     * all rows written so far in this call.
     */
    @Override
    public List<Long> insertAll(List<DocumentLocal> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one entry per entity, in list order. A newly inserted row yields its rowid;
            // an entity that took the update path yields -1 rather than a row id.
            List<Long> ids = this.__upsertionAdapterOfDocumentLocal.upsertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Lists one folder's documents for one local user, newest updated value first. For example,
     * rows with updated 300, 100 and 200 come back as 300, 200, 100.
     */
    @Override
    public Single<List<DocumentLocal>> observeByFolderAndUser(String folderId, String localUserId) {
        // The pooled query is acquired and bound when this method is called, but it is only
        // executed when the Single is subscribed. Later subscriptions reuse the same bound
        // arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE folder_id = ? AND user_local_id = ? ORDER BY updated DESC", 2);
        statement.bindString(1, folderId);
        statement.bindString(2, localUserId);
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                // Runs the query directly without copying the cursor. The try/finally below closes
                // the cursor even when mapping a row throws.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    // Column indices are looked up once per cursor, before the loop. The OrThrow
                    // form fails at once if the table lacks one of the forty columns, instead of
                    // reading a wrong one.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // The list is pre-sized to the cursor's row count, so a query with no matches
                    // returns an empty list and never null.
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        // Same rule as the lenient converter: consent info is null only if all
                        // four consent columns are NULL. One non-null column is enough to build
                        // the object, with nulls for the rest.
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        // id, name, signingStatus and uploadStatus are read without an isNull
                        // check, matching the writers, which always bind these four as strings.
                        documents.add(new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId)));
                    }
                    return documents;
                } finally {
                    // Closing in finally frees the cursor window even when the list is not
                    // returned.
                    cursor.close();
                }
            }

            // Returns the pooled query to Room's pool only when the callable is garbage collected.
            // Until then every subscription runs the same SQL with the same bound values.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Narrows the folder listing by the createdOffline flag and an exact uploadStatus value,
     * newest updated value first.
     */
    @Override
    public Single<List<DocumentLocal>> observeByFolderUserOfflineStatus(String folderId, String localUserId, boolean createdOffline, String uploadStatus) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE folder_id = ? AND user_local_id = ? AND createdOffline = ? AND uploadStatus = ? ORDER BY updated DESC", 4);
        statement.bindString(1, folderId);
        statement.bindString(2, localUserId);
        // The flag is bound as 1 or 0 to match how the writers store booleans. Passing true finds
        // rows written with createdOffline set.
        statement.bindLong(3, createdOffline ? 1L : 0L);
        // Here uploadStatus is compared with =, which is case-sensitive, unlike the LIKE tests in
        // the blueprint deletes. "Blueprint" would not match rows stored as "blueprint".
        statement.bindString(4, uploadStatus);
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                // Same path as the folder listing: the query runs on subscription, and the cursor
                // maps row by row into DocumentLocal objects.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // An empty list is returned when nothing matches all four filters.
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        // Consent folding follows the same all-four-NULL rule as the other
                        // readers.
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        documents.add(new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId)));
                    }
                    return documents;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Loads the documents whose id is in the list. No ORDER BY is given, so the result order is
     * whatever SQLite produces, not the order of ids.
     */
    @Override
    public Single<List<DocumentLocal>> observeByIds(List<String> ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM document WHERE id IN (");
        int size = ids.size();
        // For ids [x, y, z] the SQL becomes id IN (?,?,?) with x, y and z bound at 1 to 3.
        // Repeated ids still return each matching row once, and an empty list returns an empty
        // result.
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        // The argument count equals the number of placeholders, so the pooled query has one slot
        // for each id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
        int index = 1;
        // Ids are bound now, at call time, so later changes to the list do not affect this Single.
        for (String id : ids) {
            statement.bindString(index, id);
            index++;
        }
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                // Executed per subscription with the arguments captured above.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // Missing ids simply produce no row, so the result can be shorter than the
                    // input list.
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        documents.add(new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId)));
                    }
                    return documents;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns only the ids of one folder for one local user, in unspecified order, without
     * building full DocumentLocal objects.
     */
    @Override
    public Single<List<String>> observeIdsByFolderAndUser(String folderId, String localUserId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT id FROM document WHERE folder_id = ? AND user_local_id = ?", 2);
        statement.bindString(1, folderId);
        statement.bindString(2, localUserId);
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    List<String> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is id because the SELECT names only that column.
                        ids.add(cursor.getString(0));
                    }
                    return ids;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns the ids from the given list that are in the folder for the local user and whose
     * jsonData is not in the jsonData list.
     */
    @Override
    public Single<List<String>> observeIdsByFolderUserExcludingJson(String folderId, String localUserId, List<String> ids, List<String> jsonData) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT id FROM document WHERE folder_id = ");
        builder.append("?");
        builder.append(" AND user_local_id = ");
        builder.append("?");
        builder.append(" AND id IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        // SQLite rules for NOT IN apply. With a non-empty jsonData list, rows whose jsonData is
        // NULL are left out, because NULL NOT IN (...) is not true. With an empty list, NOT IN ()
        // is true for every row.
        builder.append(") AND jsonData NOT IN (");
        int jsonDataSize = jsonData.size();
        StringUtil.appendPlaceholders(builder, jsonDataSize);
        builder.append(")");
        // Total parameters are ids.size() + 2 + jsonData.size(). With 2 ids and 3 json values that
        // is 7: folder at 1, user at 2, ids at 3 and 4, json at 5 to 7.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size + 2 + jsonDataSize);
        statement.bindString(1, folderId);
        statement.bindString(2, localUserId);
        int index = 3;
        for (String id : ids) {
            statement.bindString(index, id);
            index++;
        }
        // The json values start just after the last id. With 2 ids the first json value goes to
        // index 5.
        int jsonIndex = size + 3;
        for (String json : jsonData) {
            statement.bindString(jsonIndex, json);
            jsonIndex++;
        }
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                // Runs on subscription; the result holds only the id strings from column 0.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Loads the single document with the given id. An unknown id surfaces to the subscriber as an
     * error, not as a null value.
     */
    @Override
    public Single<DocumentLocal> observeById(String id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE id = ?", 1);
        statement.bindString(1, id);
        return RxRoom.createSingle(new Callable<DocumentLocal>() {
            @Override
            public DocumentLocal call() {
                // The query runs on each subscription with the id bound at call time.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                DocumentLocal documentLocal;
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // Only the first row is read. Any further rows with the same id, if the table
                    // held them, would be ignored.
                    if (cursor.moveToFirst()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        // The mapping matches the list readers, with consent folded by the same
                        // all-four-NULL rule.
                        documentLocal = new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId));
                    } else {
                        documentLocal = null;
                    }
                    // A missing row becomes EmptyResultSetException, whose message includes the
                    // SQL text but not the bound id. The Single delivers it as an error.
                    if (documentLocal == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                    }
                } finally {
                    cursor.close();
                }
                // Returned only after the cursor is closed in the finally block.
                return documentLocal;
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Runs a caller-supplied query and maps each row leniently. Columns the query does not select
     * fall back to null, 0 or false instead of failing.
     */
    @Override
    public Single<List<DocumentLocal>> observeByQuery(final SupportSQLiteQuery query) {
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                // The query object is used exactly as passed in; it is not taken from or returned
                // to the pool here.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, query, false, null);
                try {
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The converter looks up every column index again for each row, so the
                        // same mapping code works for whatever column set the caller selected.
                        documents.add(DocumentLocalDao.this.__entityCursorConverter_DocumentLocal(cursor));
                    }
                    return documents;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Loads every document of one local user across all folders. With no ORDER BY, row order is
     * unspecified.
     */
    @Override
    public Single<List<DocumentLocal>> observeByUser(String localUserId) {
        // Filters on user_local_id, so rows stored only with a user_id are not included.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE user_local_id = ?", 1);
        statement.bindString(1, localUserId);
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // An empty list is returned when the user has no documents.
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        documents.add(new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId)));
                    }
                    return documents;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Loads one local user's documents whose available_offile flag equals the argument. Passing
     * false returns the rows stored with 0.
     */
    @Override
    public Single<List<DocumentLocal>> observeOfflineByUser(String localUserId, boolean availableOffline) {
        // available_offile is the stored column name and must match the table exactly, since the
        // SQL refers to it by that name.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE user_local_id = ? AND available_offile = ? ", 2);
        statement.bindString(1, localUserId);
        // Bound as 1 or 0 to match how the writers store the flag.
        statement.bindLong(2, availableOffline ? 1L : 0L);
        return RxRoom.createSingle(new Callable<List<DocumentLocal>>() {
            @Override
            public List<DocumentLocal> call() {
                // Executed per subscription with the user and flag bound at call time.
                Cursor cursor = DBUtil.query(DocumentLocalDao.this.__db, statement, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "folder_id");
                    int indexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int indexOfSignerEmails = CursorUtil.getColumnIndexOrThrow(cursor, "signerEmails");
                    int indexOfSigningStatus = CursorUtil.getColumnIndexOrThrow(cursor, "signingStatus");
                    int indexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
                    int indexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clientTimestamp");
                    int indexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "mediumThumbnail");
                    int indexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "largeThumbnail");
                    int indexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "smallThumbnail");
                    int indexOfJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "jsonData");
                    int indexOfIsFileDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDownloaded");
                    int indexOfCanBeOpened = CursorUtil.getColumnIndexOrThrow(cursor, "canBeOpened");
                    int indexOfDownloadErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "downloadErrorCode");
                    int indexOfCreatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "createdOffline");
                    int indexOfUpdatedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOffline");
                    int indexOfIsTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "isTemplate");
                    int indexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(cursor, "ownerEmail");
                    int indexOfHasFields = CursorUtil.getColumnIndexOrThrow(cursor, "hasFields");
                    int indexOfHasTools = CursorUtil.getColumnIndexOrThrow(cursor, "hasTools");
                    int indexOfHasFieldInvites = CursorUtil.getColumnIndexOrThrow(cursor, "hasFieldInvites");
                    int indexOfNotarySealCount = CursorUtil.getColumnIndexOrThrow(cursor, "notarySealCount");
                    int indexOfNotaryInsertCount = CursorUtil.getColumnIndexOrThrow(cursor, "notaryInsertCount");
                    int indexOfHasElectronicConsentSupport = CursorUtil.getColumnIndexOrThrow(cursor, "hasElectronicConsentSupport");
                    int indexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(cursor, "documentPath");
                    int indexOfBelneZoIdWithConsent = CursorUtil.getColumnIndexOrThrow(cursor, "belneZoIdWithConsent");
                    int indexOfElectronicConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "electronicConsentId");
                    int indexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_local_id");
                    int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int indexOfIsInDocumentGroup = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_document_group");
                    int indexOfIsEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "is_embedded");
                    int indexOfIsDraftExist = CursorUtil.getColumnIndexOrThrow(cursor, "is_draft_exist");
                    int indexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(cursor, "available_offile");
                    int indexOfDocumentGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "document_group_id");
                    int indexOfConsentId = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_id");
                    int indexOfConsentFieldInviteId = CursorUtil.getColumnIndexOrThrow(cursor, "consentfield_invite_consent_id");
                    int indexOfConsentText = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_text");
                    int indexOfConsentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "consentelectronic_consent_status");
                    // Each matching row becomes a DocumentLocal built by the same strict mapping
                    // as the other full-row readers.
                    List<DocumentLocal> documents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ElectronicConsentInfo electronicConsentInfo;
                        if (cursor.isNull(indexOfConsentId) && cursor.isNull(indexOfConsentFieldInviteId)
                                && cursor.isNull(indexOfConsentText) && cursor.isNull(indexOfConsentStatus)) {
                            electronicConsentInfo = null;
                        } else {
                            electronicConsentInfo = new ElectronicConsentInfo(
                                    cursor.isNull(indexOfConsentId) ? null : cursor.getString(indexOfConsentId),
                                    cursor.isNull(indexOfConsentFieldInviteId) ? null : cursor.getString(indexOfConsentFieldInviteId),
                                    cursor.isNull(indexOfConsentText) ? null : cursor.getString(indexOfConsentText),
                                    cursor.isNull(indexOfConsentStatus) ? null : cursor.getString(indexOfConsentStatus));
                        }
                        documents.add(new DocumentLocal(
                                cursor.getString(indexOfId),
                                cursor.isNull(indexOfFolderId) ? null : cursor.getString(indexOfFolderId),
                                cursor.isNull(indexOfUserId) ? null : cursor.getString(indexOfUserId),
                                cursor.getString(indexOfName),
                                cursor.getLong(indexOfUpdated),
                                cursor.isNull(indexOfSignerEmails) ? null : cursor.getString(indexOfSignerEmails),
                                cursor.getString(indexOfSigningStatus),
                                cursor.getString(indexOfUploadStatus),
                                cursor.getLong(indexOfClientTimestamp),
                                cursor.isNull(indexOfMediumThumbnail) ? null : cursor.getString(indexOfMediumThumbnail),
                                cursor.isNull(indexOfLargeThumbnail) ? null : cursor.getString(indexOfLargeThumbnail),
                                cursor.isNull(indexOfSmallThumbnail) ? null : cursor.getString(indexOfSmallThumbnail),
                                cursor.isNull(indexOfJsonData) ? null : cursor.getString(indexOfJsonData),
                                cursor.getInt(indexOfIsFileDownloaded) != 0,
                                cursor.getInt(indexOfCanBeOpened) != 0,
                                cursor.getInt(indexOfDownloadErrorCode),
                                cursor.getInt(indexOfCreatedOffline) != 0,
                                cursor.getInt(indexOfUpdatedOffline) != 0,
                                cursor.getInt(indexOfIsTemplate) != 0,
                                cursor.isNull(indexOfOwnerEmail) ? null : cursor.getString(indexOfOwnerEmail),
                                cursor.getInt(indexOfHasFields) != 0,
                                cursor.getInt(indexOfHasTools) != 0,
                                cursor.getInt(indexOfHasFieldInvites) != 0,
                                cursor.getInt(indexOfNotarySealCount),
                                cursor.getInt(indexOfNotaryInsertCount),
                                cursor.getInt(indexOfHasElectronicConsentSupport) != 0,
                                cursor.isNull(indexOfDocumentPath) ? null : cursor.getString(indexOfDocumentPath),
                                electronicConsentInfo,
                                cursor.isNull(indexOfBelneZoIdWithConsent) ? null : cursor.getString(indexOfBelneZoIdWithConsent),
                                cursor.isNull(indexOfElectronicConsentId) ? null : cursor.getString(indexOfElectronicConsentId),
                                cursor.isNull(indexOfLocalUserId) ? null : cursor.getString(indexOfLocalUserId),
                                cursor.getLong(indexOfCreated),
                                cursor.getInt(indexOfIsInDocumentGroup) != 0,
                                cursor.getInt(indexOfIsEmbedded) != 0,
                                cursor.getInt(indexOfIsDraftExist) != 0,
                                cursor.getInt(indexOfAvailableOffline) != 0,
                                cursor.isNull(indexOfDocumentGroupId) ? null : cursor.getString(indexOfDocumentGroupId)));
                    }
                    return documents;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Rewrites one existing row from the entity in its own transaction. If no row has that id,
     * nothing changes and no error is raised, because handle's row count is discarded.
     */
    @Override
    public void update(DocumentLocal documentLocal) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the UPDATE OR ABORT adapter. A constraint violation throws here, so the success
            // mark below is skipped and endTransaction rolls the change back.
            this.__updateAdapterOfDocumentLocal.handle(documentLocal);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
