package app.kiosk;

import a5.b0;
import a5.j_2;
import a5.k_2;
import a5.l_2;
import a5.t;
import a5.w;

import android.database.Cursor;

import androidx.annotation.NonNull;

import e5.m_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KioskNameDaoImpl implements KioskNameApi {
  private final t __db;

  private final b0 __deleteStatement;

  private final l_2<KioskNameConfigEntity> __upsertAdapterOfKioskNameConfigEntity;

  public KioskNameDaoImpl(@NonNull final t __db) {
    this.__db = __db;
    this.__deleteStatement = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        // Removes every row with the bound template_id, which is the only parameter.
        final String _query = "DELETE FROM kiosk_name_config WHERE template_id = ?";
        return _query;
      }
    };
    this.__upsertAdapterOfKioskNameConfigEntity = new l_2<KioskNameConfigEntity>(new k_2<KioskNameConfigEntity>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "INSERT INTO `kiosk_name_config` (`template_id`,`field_name`) VALUES (?,?)";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final KioskNameConfigEntity entity) {
        // The insert binds two parameters in column order: template_id, then field_name.
        statement.k(1, entity.getTemplateId());
        statement.k(2, entity.getFieldName());
      }
    }, new j_2<KioskNameConfigEntity>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "UPDATE `kiosk_name_config` SET `template_id` = ?,`field_name` = ? WHERE `template_id` = ?";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final KioskNameConfigEntity entity) {
        statement.k(1, entity.getTemplateId());
        statement.k(2, entity.getFieldName());
        // Parameter 3 is the WHERE key. It repeats template_id, so the row is found by that value
        // and the column is rewritten unchanged.
        statement.k(3, entity.getTemplateId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public f90.b_2 saveKioskName(final KioskNameConfigEntity fieldPair) {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // e() runs before the try, so i() runs only after e() returns. C() is skipped when the
        // adapter call throws.
        __db.e();
        try {
          __upsertAdapterOfKioskNameConfigEntity.b(fieldPair);
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public f90.m_2<String> fetchKioskName(final String templateId) {
    final String _sql = "SELECT field_name FROM kiosk_name_config WHERE template_id = ?";
    final w _statement = w.b(_sql, 1);
    int _argIndex = 1;
    // templateId is bound once, when fetchKioskName is called. Every run of call() reuses it.
    _statement.k(_argIndex, templateId);
    return f90.m_2.k(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = c5.b_2.c(__db, _statement, false, null);
        try {
          final String _result;
          // Returns null both when no row matches and when field_name is NULL. Only the first row
          // is read.
          if (_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this Callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public f90.b_2 delete(final String templateId) {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final m_2 _stmt = __deleteStatement.b();
        int _argIndex = 1;
        _stmt.k(_argIndex, templateId);
        try {
          __db.e();
          try {
            _stmt.A();
            __db.C();
            return null;
          } finally {
            __db.i();
          }
        } finally {
          // The statement goes back to __deleteStatement even when execution or i() throws.
          __deleteStatement.h(_stmt);
        }
      }
    });
  }
}
