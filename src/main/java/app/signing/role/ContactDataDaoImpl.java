/*
 * Room-backed store for per-role contact rows in roles_contact_data, keyed by role_id together
 * with role_document_id. Writes and deletes are wrapped in Completables and the read in a Single,
 * so no SQL runs until a subscriber arrives, and each write runs in its own transaction. The
 * delivery type is stored as the text EMAIL or SMS through two private mapping methods, which is
 * why no type converters are listed.
 */
package app.signing.role;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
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
public final class ContactDataDaoImpl implements ContactDataStore {
  private final RoomDatabase __db;

  // Pairs an INSERT adapter with an UPDATE adapter: Room's upsert first tries the insert and, on a
  // unique-constraint conflict, runs the update for that entity instead.
  private final EntityUpsertionAdapter<RoleContactData> __insertionAdapterOfRoleContactData;

  // Reusable compiled DELETE; each acquire must be matched by a release so the next call can take
  // the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;

  public ContactDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoleContactData = new EntityUpsertionAdapter<RoleContactData>(new EntityInsertionAdapter<RoleContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT with no conflict clause, so a duplicate key raises the constraint error
        // that makes the upsert fall back to the update.
        return "INSERT INTO `roles_contact_data` (`role_id`,`role_document_id`,`delivery_type`,`recipient_contact`,`recipient_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RoleContactData entity) {
        statement.bindString(1, entity.getRoleId());
        statement.bindString(2, entity.getDocumentId());
        // Insert and update both convert the enum with the same helper, so any stored value is one
        // of the strings the read path can map back.
        statement.bindString(3, __DeliveryType_enumToString(entity.getDeliveryType()));
        statement.bindString(4, entity.getRecipientContact());
        statement.bindString(5, entity.getRecipientName());
      }
    }, new EntityDeletionOrUpdateAdapter<RoleContactData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause matches the composite key; bind puts the same role and document IDs in
        // parameters 6 and 7 as in 1 and 2, so the key columns are rewritten with their own
        // values.
        return "UPDATE `roles_contact_data` SET `role_id` = ?,`role_document_id` = ?,`delivery_type` = ?,`recipient_contact` = ?,`recipient_name` = ? WHERE `role_id` = ? AND `role_document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RoleContactData entity) {
        statement.bindString(1, entity.getRoleId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, __DeliveryType_enumToString(entity.getDeliveryType()));
        statement.bindString(4, entity.getRecipientContact());
        statement.bindString(5, entity.getRecipientName());
        statement.bindString(6, entity.getRoleId());
        statement.bindString(7, entity.getDocumentId());
      }
    });
    this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM roles_contact_data WHERE role_document_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable deleteContacts(final String documentId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is taken and bound inside call, so nothing is held before subscription;
        // the outer finally returns it even when the delete or commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocumentId.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfDeleteByDocumentId.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable saveRoleContacts(final RoleContactData... roleContacts) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities go through one transaction, so a failure on any row rolls back the whole
          // batch; with no arguments the varargs array is empty and nothing is written.
          __insertionAdapterOfRoleContactData.upsert(roleContacts);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Single<List<RoleContactData>> getRoleContacts(final String documentId) {
    final String _sql = "SELECT * FROM roles_contact_data WHERE role_document_id = ?";
    // Acquired and bound when getRoleContacts is called, not on subscription, and released only
    // from the callable's finalize, so the same Single can be subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createSingle(new Callable<List<RoleContactData>>() {
      @Override
      @NonNull
      public List<RoleContactData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "role_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "role_document_id");
          final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_type");
          final int _cursorIndexOfRecipientContact = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_contact");
          final int _cursorIndexOfRecipientName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_name");
          // A document ID with no rows yields an empty list, which the Single emits as a normal
          // success.
          final List<RoleContactData> _result = new ArrayList<RoleContactData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoleContactData _item;
            final String _tmpRoleId;
            _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final DeliveryType2 _tmpDeliveryType;
            // The text goes straight to the strict mapper, so one unknown stored value fails the
            // whole Single with IllegalArgumentException.
            _tmpDeliveryType = __DeliveryType_stringToEnum(_cursor.getString(_cursorIndexOfDeliveryType));
            final String _tmpRecipientContact;
            _tmpRecipientContact = _cursor.getString(_cursorIndexOfRecipientContact);
            final String _tmpRecipientName;
            _tmpRecipientName = _cursor.getString(_cursorIndexOfRecipientName);
            _item = new RoleContactData(_tmpRoleId,_tmpDocumentId,_tmpDeliveryType,_tmpRecipientContact,_tmpRecipientName);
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

  // EMAIL maps to "EMAIL" and SMS to "SMS"; any other constant throws, so a new DeliveryType2
  // constant breaks writes until a case is added here.
  private String __DeliveryType_enumToString(@NonNull final DeliveryType2 _value) {
    switch (_value) {
      case EMAIL: return "EMAIL";
      case SMS: return "SMS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of the method above; matching is exact and case-sensitive, so "email" throws instead
  // of mapping to EMAIL.
  private DeliveryType2 __DeliveryType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "EMAIL": return DeliveryType2.EMAIL;
      case "SMS": return DeliveryType2.SMS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Empty because the enum is converted by the private methods here rather than by a registered
  // converter class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
