package app.tools.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import rg.Position;

import app.tool.RadioGroupToolTemporaryEntity;
import app.tool.RadioGroupToolWithItemTemporary;
import app.tool.RadioItemToolTemporaryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for radio groups. Reads join each group to its items, so each result row pairs one group
 * with one item.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioGroupToolDao implements ValidatorSetStore {
  private final RoomDatabase database;

  private final EntityUpsertionAdapter<RadioGroupToolTemporaryEntity> upsertAdapter;

  public RadioGroupToolDao(@NonNull final RoomDatabase database) {
    this.database = database;
    // The INSERT and UPDATE used by the upsert must stay aligned on the same three columns and
    // bind order.
    this.upsertAdapter = new EntityUpsertionAdapter<RadioGroupToolTemporaryEntity>(new EntityInsertionAdapter<RadioGroupToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `radio_group_tool_entity_temporary` (`tool_id`,`document_id`,`name`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getName());
      }
    }, new EntityDeletionOrUpdateAdapter<RadioGroupToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `radio_group_tool_entity_temporary` SET `tool_id` = ?,`document_id` = ?,`name` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getName());
        // Slots 4 and 5 bind the key for the WHERE clause, after the three SET values.
        statement.bindString(4, entity.getToolId());
        statement.bindString(5, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<RadioGroupToolWithItemTemporary>> fetchValidatorSets(final List<String> entityIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The newlines and indentation only keep the SQL readable; SQLite ignores them.
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM radio_group_tool_entity_temporary");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN radio_item_tool_entity_temporary");
    _stringBuilder.append("\n");
    // tool_id comes from the group table and tool_item_id from the item table, so each item joins
    // to the group whose id it carries. A group with no items is left out by the inner join.
    _stringBuilder.append("        ON tool_id = tool_item_id");
    _stringBuilder.append("\n");
    // The id filter is applied to the item's tool_item_id inside the join condition; with an inner
    // join this matches filtering on the group's tool_id.
    _stringBuilder.append("        AND  tool_item_id IN (");
    final int _inputSize = entityIds.size();
    // As in the other finders, N ids give N placeholders, and an empty list gives "IN ()", which
    // SQLite accepts and which yields no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : entityIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<RadioGroupToolWithItemTemporary>>() {
      @Override
      public List<RadioGroupToolWithItemTemporary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // SELECT * returns columns from both tables, so the item columns use their own names,
          // such as document_id_ with a trailing underscore. If both tables had a column with the
          // same name, the lookup could pick the wrong one.
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // tool_item_id and document_id_ are the item-side copies of the group key, read into
          // separate variables from the group's own columns.
          final int _cursorIndexOfToolId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_item_id");
          final int _cursorIndexOfDocumentId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id_");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfX_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfY_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfWidth_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfHeight_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          // The result has one entry per joined row, not per group. A group with three items
          // appears three times, each paired with one item, and callers must regroup the entries.
          final List<RadioGroupToolWithItemTemporary> _result = new ArrayList<RadioGroupToolWithItemTemporary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RadioGroupToolWithItemTemporary _item_1;
            final RadioGroupToolTemporaryEntity _tmpRadioGroupTool;
            final String _tmpToolId;
            _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _tmpRadioGroupTool = new RadioGroupToolTemporaryEntity(_tmpToolId,_tmpDocumentId,_tmpName);
            final RadioItemToolTemporaryEntity _tmpRadioGroupToolItem;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpToolId_1;
            _tmpToolId_1 = _cursor.getString(_cursorIndexOfToolId_1);
            final String _tmpDocumentId_1;
            _tmpDocumentId_1 = _cursor.getString(_cursorIndexOfDocumentId_1);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpSelected;
            final int _tmp;
            // is_selected is stored as an integer; any nonzero value reads as true, matching the 1
            // or 0 written by the item DAO.
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final Position _tmpDevicePosition;
            final float _tmpX;
            // Device and document rectangles are each four float columns, read in the order x, y,
            // width, height that the Position constructor takes.
            _tmpX = _cursor.getFloat(_cursorIndexOfX);
            final float _tmpY;
            _tmpY = _cursor.getFloat(_cursorIndexOfY);
            final float _tmpWidth;
            _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
            _tmpDevicePosition = new Position(_tmpX,_tmpY,_tmpWidth,_tmpHeight);
            final Position _tmpDocumentPosition;
            final float _tmpX_1;
            _tmpX_1 = _cursor.getFloat(_cursorIndexOfX_1);
            final float _tmpY_1;
            _tmpY_1 = _cursor.getFloat(_cursorIndexOfY_1);
            final float _tmpWidth_1;
            _tmpWidth_1 = _cursor.getFloat(_cursorIndexOfWidth_1);
            final float _tmpHeight_1;
            _tmpHeight_1 = _cursor.getFloat(_cursorIndexOfHeight_1);
            _tmpDocumentPosition = new Position(_tmpX_1,_tmpY_1,_tmpWidth_1,_tmpHeight_1);
            _tmpRadioGroupToolItem = new RadioItemToolTemporaryEntity(_tmpId,_tmpToolId_1,_tmpDocumentId_1,_tmpValue,_tmpSelected,_tmpCreated,_tmpDevicePosition,_tmpDocumentPosition);
            _item_1 = new RadioGroupToolWithItemTemporary(_tmpRadioGroupTool,_tmpRadioGroupToolItem);
            _result.add(_item_1);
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
  public Completable saveValidatorSet(final RadioGroupToolTemporaryEntity set) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The write is committed only after the upsert returns normally; a failure rolls it back.
        database.beginTransaction();
        try {
          upsertAdapter.upsert(set);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
