/*
 * Room-backed store for roles in roles_v2, each tied to a document by document_id. saveRoles,
 * deleteRoles and deleteRole block on the caller's thread inside their own transaction, while the
 * reads return a Single and renameRole a Completable that run only on subscription.
 * getRoleAssignments joins each role to roles_contact_data, the table ContactDataDaoImpl writes,
 * and maps its delivery_type text back with the same EMAIL/SMS rule that class uses.
 */
package app.signing.role;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoleDaoImpl implements RoleLocalStore {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so saving a role that conflicts on an existing key replaces the
  // stored row instead of failing.
  private final EntityInsertionAdapter<RoleLocal> __insertionAdapterOfRoleLocal;

  // Updates by id with OR ABORT, so a constraint violation stops the statement and throws.
  private final EntityDeletionOrUpdateAdapter<RoleLocal> __updateAdapterOfRoleLocal;

  // Each SharedSQLiteStatement below compiles its SQL once and is borrowed through acquire and
  // release around a single execution.
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndDocument;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentId;

  public RoleDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoleLocal = new EntityInsertionAdapter<RoleLocal>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes bind positions 1 to 5 in the method below; role_color_index is
        // the only column bound as a number.
        return "INSERT OR REPLACE INTO `roles_v2` (`id`,`role_color_index`,`name`,`document_id`,`signing_order`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RoleLocal entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getRoleColorIndex());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getDocumentId());
        statement.bindString(5, entity.getSigningOrder());
      }
    };
    this.__updateAdapterOfRoleLocal = new EntityDeletionOrUpdateAdapter<RoleLocal>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 6 repeats the id for the WHERE clause, so the row is found by its current id.
        return "UPDATE OR ABORT `roles_v2` SET `id` = ?,`role_color_index` = ?,`name` = ?,`document_id` = ?,`signing_order` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RoleLocal entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getRoleColorIndex());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getDocumentId());
        statement.bindString(5, entity.getSigningOrder());
        statement.bindString(6, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE roles_v2 SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM roles_v2 WHERE document_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdAndDocument = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM roles_v2 WHERE id = ? AND document_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Moves every role of one document to another document ID: the first parameter is the new
        // ID, the second the old one.
        final String _query = "UPDATE roles_v2 SET document_id = ? WHERE document_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveRoles(final List<RoleLocal> roles) {
    // Fails fast when called inside a suspending Room transaction; like any blocking Room call,
    // this must also stay off the main thread unless main-thread queries are allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All roles are inserted in one transaction, so a failure on any element rolls back the
      // earlier ones; an empty list commits nothing.
      __insertionAdapterOfRoleLocal.insert(roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<RoleLocal>> getRoles(final String documentId) {
    // Acquired and bound at call time and released from the callable's finalize, so the returned
    // Single can be subscribed repeatedly with the same argument.
    final String _sql = "SELECT * FROM roles_v2 WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createSingle(new Callable<List<RoleLocal>>() {
      @Override
      @NonNull
      public List<RoleLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoleColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "role_color_index");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfSigningOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_order");
          final List<RoleLocal> _result = new ArrayList<RoleLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoleLocal _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRoleColorIndex;
            _tmpRoleColorIndex = _cursor.getInt(_cursorIndexOfRoleColorIndex);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpSigningOrder;
            _tmpSigningOrder = _cursor.getString(_cursorIndexOfSigningOrder);
            _item = new RoleLocal(_tmpId,_tmpRoleColorIndex,_tmpName,_tmpDocumentId,_tmpSigningOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteRoles(final String documentId) {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and returned in the outer finally, so it goes back to the
    // shared slot even if the delete or commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocumentId.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, documentId);
    try {
      __db.beginTransaction();
      try {
        // Removes every role of the document; rows in roles_contact_data are not touched by this
        // statement.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByDocumentId.release(_stmt);
    }
  }

  @Override
  public void deleteRole(final String roleId, final String documentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndDocument.acquire();
    int _argIndex = 1;
    // Bind positions follow the SQL, role ID at 1 and document ID at 2; both must match for a row
    // to be deleted.
    _stmt.bindString(_argIndex, roleId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, documentId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByIdAndDocument.release(_stmt);
    }
  }

  @Override
  public Single<List<RoleAssignment>> getRoleAssignments(final String documentId) {
    // roles_v2.* supplies the RoleLocal columns, while the aliases deliveryType and contact are
    // the names the column lookups below search for, so renaming an alias breaks the read.
    final String _sql = "\n"
            + "        SELECT roles_v2.*, \n"
            + "        delivery_type as deliveryType,\n"
            + "        recipient_contact as contact \n"
            + "            FROM roles_v2\n"
            + "        LEFT JOIN roles_contact_data ON id = role_id\n"
            + "            WHERE document_id = ?\n"
            + "        ";
    // Because of the LEFT JOIN, a role with no contact row still appears with both joined columns
    // NULL, and a role matched by several contact rows appears once per match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createSingle(new Callable<List<RoleAssignment>>() {
      @Override
      @NonNull
      public List<RoleAssignment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoleColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "role_color_index");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfSigningOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "signing_order");
          final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final List<RoleAssignment> _result = new ArrayList<RoleAssignment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoleAssignment _item;
            final RoleLocal _tmpRole;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRoleColorIndex;
            _tmpRoleColorIndex = _cursor.getInt(_cursorIndexOfRoleColorIndex);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpSigningOrder;
            _tmpSigningOrder = _cursor.getString(_cursorIndexOfSigningOrder);
            // The role part is built exactly as in getRoles; the joined columns are handled
            // separately because they may be NULL.
            _tmpRole = new RoleLocal(_tmpId,_tmpRoleColorIndex,_tmpName,_tmpDocumentId,_tmpSigningOrder);
            final DeliveryType2 _tmpDeliveryType;
            // These null checks, unlike the plain reads above, keep an unmatched role away from
            // the strict mapper, which would throw on null; such roles get a null delivery type
            // and contact.
            if (_cursor.isNull(_cursorIndexOfDeliveryType)) {
              _tmpDeliveryType = null;
            } else {
              _tmpDeliveryType = __DeliveryType_stringToEnum(_cursor.getString(_cursorIndexOfDeliveryType));
            }
            final String _tmpContact;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmpContact = null;
            } else {
              _tmpContact = _cursor.getString(_cursorIndexOfContact);
            }
            _item = new RoleAssignment(_tmpRole,_tmpDeliveryType,_tmpContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Nothing runs until subscription, and each subscription runs the document ID update again.
  @Override
  public Completable renameRole(final String documentId, final String newDocumentId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocumentId.acquire();
        int _argIndex = 1;
        // newDocumentId fills the SET parameter and documentId the WHERE parameter; swapping them
        // would move the roles the other way.
        _stmt.bindString(_argIndex, newDocumentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            // This statement changes only roles_v2; rows in roles_contact_data keep their
            // role_document_id.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDocumentId.release(_stmt);
        }
        return null;
      }
    });
  }

  // Same mapping as in ContactDataDaoImpl, so both must change together when DeliveryType2 gains a
  // constant.
  private DeliveryType2 __DeliveryType_stringToEnum(@NonNull final String _value) {
    // Exact, case-sensitive match on the stored text; an unrecognised value fails the whole Single
    // with IllegalArgumentException.
    switch (_value) {
      case "EMAIL": return DeliveryType2.EMAIL;
      case "SMS": return DeliveryType2.SMS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Empty because delivery types are mapped by the private method above instead of a converter
  // class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
