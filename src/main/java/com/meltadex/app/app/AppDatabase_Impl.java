/*
 * Supplies the application's Room database. It defines the SQLite schema, checks an existing file
 * against that schema, lists the migrations, and hands out one lazily built data-access object per
 * interface. Each accessor keeps its object in a volatile field and builds it on first use under a
 * lock on this database, so every later call returns that same instance. createOpenHelper wires
 * table creation, dropping, open hooks and validation into a RoomOpenHelper for schema version 34,
 * and getRequiredTypeConverters tells Room which converter classes each implementation needs.
 * createInvalidationTracker names the tables observers can watch, and clearAllTables empties them
 * in one transaction before checkpointing and vacuuming the file.
 */
package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.fields.dao.ShareStore;
import app.fields.dao.RadioGroupDaoImpl;
import app.fields.dao.RadioItemDaoImpl;
import app.fields.dao.AttachmentStore;
import app.fields.dao.SignatureFieldDaoImpl;
import app.fields.dao.CommentStore;
import app.fields.dao.TextFieldDaoImpl;

import app.signing.role.RoleDaoImpl;

import app.repository.TextToolEntityDaoImpl;

import app.kiosk3.KioskSettingsRepository;

/**
 * Implements the accessors that AppDatabase declares abstractly, and passes this object to the
 * constructor of every class it builds. The schema hooks inside createOpenHelper write to
 * mDatabase and read mCallbacks, fields this class inherits rather than declares. Nothing here
 * resets a cached accessor field, so each interface maps to exactly one object for the lifetime of
 * this database instance, and any state inside that object is shared by all of its callers.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cache behind recordRepository, holding the editor.RecordRepositoryImpl built there. Like every
   * cache field below, it is volatile, so a thread that reads it as non-null also sees the
   * object's constructor fully finished.
   */
  private volatile editor.session.RecordRepository documentQueueDao;

  /**
   * Cache behind kioskSettingsRepository, holding an app.kiosk3.KioskSettingsDao. Field names in
   * this class often differ from the interface they hold, so find a field through the accessor
   * that fills it rather than by its name.
   */
  private volatile KioskSettingsRepository signerStore;

  /**
   * Cache behind fcmTokenSource. It holds the app.fcm.TokenDaoImpl built on that accessor's first
   * call and stays null until then.
   */
  private volatile app.fcm.FcmTokenSource notificationDao;

  /**
   * Cache behind idService, holding a deviceid.IdServiceImpl, a class from the top-level deviceid
   * package rather than from app.deviceid, where the interface lives.
   */
  private volatile app.deviceid.IdService syncStateDao;

  /**
   * Cache behind the accessor of the same name, holding a DocumentMetadataDaoImpl. Inside that
   * accessor, the bare name without parentheses refers to this field.
   */
  private volatile app.data.dao.DocumentMetadataDao documentMetadataDao;

  /**
   * Cache behind documentDao(), holding a DocumentLocalDao. The DocumentDao is cached in this
   * field, not in the field that is named documentDao.
   */
  private volatile app.data.dao.DocumentDao contactDao;

  /**
   * Cache behind documentHighlightDao, holding a DocumentHighlightDaoImpl.
   */
  private volatile app.data.dao.DocumentHighlightDao accountDao;

  /**
   * Cache behind fieldStore, holding an app.fields.dao.DropdownFieldDao.
   */
  private volatile app.fields.dao.FieldStore attachmentDao;

  /**
   * Cache behind recipientApi, holding an app.field.DropdownFieldDaoImpl. It is a separate object
   * of a different class from the DropdownFieldDao kept in attachmentDao.
   */
  private volatile app.field.RecipientApi attachmentMetaDao;

  /**
   * Cache behind bulkAdder, holding an app.fields.dao.DropdownOptionDao.
   */
  private volatile app.fields.dao.BulkAdder templateDao;

  /**
   * Cache behind batchDeleteApi, holding an app.field.DropdownOptionDaoImpl.
   */
  private volatile app.field.BatchDeleteApi templateMetaDao;

  /**
   * Cache behind batchAdder, holding an app.fields.dao.RadioItemDaoImpl. Its accessor sits far
   * below the accessors for the neighbouring fields, near the end of the class.
   */
  private volatile app.fields.dao.BatchAdder reminderDao;

  /**
   * Cache behind bulkDeleteApi, holding an app.field.RadioItemDao.
   */
  private volatile app.field.BulkDeleteApi reminderMetaDao;

  /**
   * Cache behind fullStore, holding an app.repository.ToolEntityDaoImpl. A different class with
   * the same simple name lives in app.tools.dao and is cached in recipientMetaDao, so keep both
   * references package-qualified.
   */
  private volatile app.repository.FullStore recipientDao;

  /**
   * Cache behind templateDataSource. It holds the app.tools.dao.ToolEntityDaoImpl, not the
   * app.repository one kept in recipientDao.
   */
  private volatile app.tools.dao.TemplateDataSource recipientMetaDao;

  /**
   * Cache behind itemStore, holding an app.repository.AttachmentToolDaoImpl.
   */
  private volatile app.repository.ItemStore auditDao;

  /**
   * Cache behind documentValidatorStore, holding an app.tools.dao.AttachmentToolDao.
   */
  private volatile app.tools.dao.DocumentValidatorStore auditMetaDao;

  /**
   * Cache behind itemSaver, holding an app.repository.CheckmarkToolDaoImpl.
   */
  private volatile app.repository.ItemSaver eventDao;

  /**
   * Cache behind validatorFieldUpdater, holding an app.tools.dao.CheckmarkToolDao.
   */
  private volatile app.tools.dao.ValidatorFieldUpdater eventMetaDao;

  /**
   * Cache behind summaryStore, holding the imported app.repository.TextToolEntityDaoImpl.
   */
  private volatile app.repository.SummaryStore pageDao;

  /**
   * Cache behind textValidatorStore, holding an app.tools.dao.TextToolDaoImpl.
   */
  private volatile app.tools.dao.TextValidatorStore pageMetaDao;

  /**
   * Cache behind folderDao, holding a FolderDaoImpl. The UserEntityDao returned by userDao() is
   * kept in the underscored _userDao instead, so this field and that method are unrelated.
   */
  private volatile app.data.dao.FolderDao userDao;

  /**
   * Cache behind the method of the same name, holding a folders.FolderRepositoryImpl from the
   * top-level folders package.
   */
  private volatile app.folders.FolderRepository folderRepository;

  /**
   * Cache behind kioskNameApi, holding an app.kiosk.KioskNameDaoImpl.
   */
  private volatile app.kiosk.KioskNameApi settingsDao;

  /**
   * Cache behind localStore, holding an editor.session.SessionDaoImpl.
   */
  private volatile editor.session.LocalStore draftDao;

  /**
   * Cache behind recordStore, holding a FieldEntityDaoImpl. Despite its name, it does not cache
   * the object that documentDao() returns; that object lives in contactDao.
   */
  private volatile app.fields.dao.RecordStore documentDao;

  /**
   * Cache behind documentApi, holding an app.field.FieldTempDao.
   */
  private volatile app.field.DocumentApi invoiceDao;

  /**
   * Cache behind shareStore, holding an app.fields.dao.FormulaFieldDaoImpl.
   */
  private volatile ShareStore tagDao;

  /**
   * Cache behind signatureApi, holding an app.field.FormulaFieldDao.
   */
  private volatile app.field.SignatureApi teamDao;

  /**
   * Cache behind commentStore, holding an app.fields.dao.TextFieldDaoImpl. roleLocalStore caches
   * its object in _roleLocalStore, not here.
   */
  private volatile CommentStore roleDao;

  /**
   * Cache behind the method of the same name, holding an app.field.TextFieldDao.
   */
  private volatile app.field.FolderApi folderApi;

  /**
   * Cache behind linkStore. It is filled on first use and never cleared by this class.
   */
  private volatile app.fields.dao.LinkStore entityTypeDao;

  /**
   * Cache behind the method of the same name, holding an app.field.RadioGroupFieldDao.
   */
  private volatile app.field.AttachmentApi attachmentApi;
  /**
   * From here on the cache fields carry a leading underscore, and each backs the accessor whose
   * name it repeats. This one holds an app.signing.role.ContactDataDaoImpl.
   */
  private volatile app.signing.role.ContactDataStore _contactDataStore;
  /**
   * Holds the app.signing.role.RoleDaoImpl returned by roleLocalStore.
   */
  private volatile app.signing.role.RoleLocalStore _roleLocalStore;
  /**
   * Holds the users.LocalUserStorageImpl returned by localUserStorage.
   */
  private volatile app.session2.LocalUserStorage _localUserStorage;
  /**
   * Holds the users.UserEntityDaoImpl returned by userDao(). The plain userDao field above holds a
   * FolderDao instead.
   */
  private volatile app.session2.UserEntityDao _userDao;
  /**
   * Holds the app.pages2.PageStateDaoImpl returned by pageDataSource.
   */
  private volatile app.pages2.PageDataSource _pageDataSource;
  /**
   * Holds the app.fields.dao.SignatureFieldDaoImpl returned by attachmentStore.
   */
  private volatile app.fields.dao.AttachmentStore _attachmentStore;
  /**
   * Holds the app.field.SignatureFieldDao returned by contactApi.
   */
  private volatile app.field.ContactApi _contactApi;
  /**
   * Holds the app.fields.dao.AttachmentFieldDao returned by elementStore.
   */
  private volatile app.fields.dao.ElementStore _elementStore;
  /**
   * Holds the app.fields.dao.CheckmarkFieldDao returned by elementTypeStore.
   */
  private volatile app.fields.dao.ElementTypeStore _elementTypeStore;
  /**
   * Holds the app.field.CheckmarkFieldDaoImpl returned by fieldApi.
   */
  private volatile app.field.FieldApi _fieldApi;
  /**
   * Holds the app.field.AttachmentFieldDaoImpl returned by templateApi.
   */
  private volatile app.field.TemplateApi _templateApi;
  /**
   * Holds the app.tools.dao.SignatureToolDao returned by fieldTemplateStore.
   */
  private volatile app.tools.dao.FieldTemplateStore _fieldTemplateStore;
  /**
   * Holds the app.repository.RadioItemToolDaoImpl returned by itemRemover.
   */
  private volatile app.repository.ItemRemover _itemRemover;
  /**
   * Holds the app.tools.dao.RadioItemToolDao returned by validatorBatchRemover.
   */
  private volatile app.tools.dao.ValidatorBatchRemover _validatorBatchRemover;
  /**
   * Holds the app.repository.RadioGroupToolDaoImpl returned by listStore.
   */
  private volatile app.repository.ListStore _listStore;
  /**
   * Holds the app.tools.dao.RadioGroupToolDao returned by validatorSetStore.
   */
  private volatile app.tools.dao.ValidatorSetStore _validatorSetStore;
  /**
   * Holds the app.repository.SignatureToolDaoImpl returned by typedStore.
   */
  private volatile app.repository.TypedStore _typedStore;
  /**
   * Holds the token.TokenStorageDaoImpl returned by tokenStorage.
   */
  private volatile app.token.TokenStorage _tokenStorage;
  /**
   * Holds the data.sign.SignDaoImpl returned by multiSignApi.
   */
  private volatile data.sign.MultiSignApi _multiSignApi;

  /**
   * Returns the one FcmTokenSource this database hands out, built as a TokenDaoImpl on the first
   * call. The check, lock, recheck sequence below lets every call after the first skip the lock
   * entirely, while still building at most one instance when several threads arrive at the same
   * time. Every other accessor in this class follows the same steps with its own field.
   */
  @Override
  public app.fcm.FcmTokenSource fcmTokenSource() {
    // Fast path: a single volatile read with no lock. Once any thread has stored the instance,
    // this branch serves all later calls.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      // Locks the database object itself. Every accessor in this class uses this same monitor, so
      // a first-time build here briefly holds up first-time builds in other accessors, but not
      // calls that take the fast path.
      synchronized(this) {
        // Second check inside the lock. Threads A and B can both see null above; A builds and
        // stores the object, and B, entering after A releases the lock, finds it set and reuses
        // it. Without this check, B would overwrite A's instance and the two callers would hold
        // different objects.
        if(notificationDao == null) {
          // The new object receives this database. If its constructor throws, the field stays
          // null, the exception reaches the caller, and the next call tries to build it again.
          notificationDao = new app.fcm.TokenDaoImpl(this);
        }
        // Returns from inside the lock, so the value read is either the one this thread just
        // stored or the one stored by the thread that held the monitor before it.
        return notificationDao;
      }
    }
  }

  /**
   * Hands out the IdService using the same check, lock and recheck sequence as fcmTokenSource,
   * with syncStateDao as the cache. A first call that races a first call to any other accessor
   * waits on the same monitor, because all of them lock this database.
   */
  @Override
  public app.deviceid.IdService idService() {
    if (syncStateDao != null) {
      return syncStateDao;
    } else {
      synchronized(this) {
        if(syncStateDao == null) {
          // Builds deviceid.IdServiceImpl. getRequiredTypeConverters reports this class's
          // converter needs under the app.deviceid.IdService key.
          syncStateDao = new deviceid.IdServiceImpl(this);
        }
        return syncStateDao;
      }
    }
  }

  /**
   * Hands Room the migrations it may run beyond any given to the builder. The map of spec
   * instances is never read, which fits getRequiredAutoMigrationSpecs asking for none.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsMap) {
    // A fresh list and fresh migration objects on each call, so a caller may add to or reorder the
    // result without affecting later calls.
    final List<Migration> _migrations = new ArrayList<Migration>();
    // Room picks each step of an upgrade by the start and end versions that a migration object
    // declares, not by where the object sits in this list.
    _migrations.add(new com.meltadex.app.app.PageStateTableMigration());
    _migrations.add(new com.meltadex.app.app.DropUnsyncedChangesMigration());
    _migrations.add(new com.meltadex.app.app.KioskNameConfigMigration());
    _migrations.add(new com.meltadex.app.app.EditorSchemaMigration28To29());
    _migrations.add(new com.meltadex.app.app.ExtraMigrationOne());
    _migrations.add(new com.meltadex.app.app.ExtraMigrationTwo());
    // FreeformAction and FolderState have no package prefix and no import, so they resolve to
    // classes in this class's own package, the same package the fully qualified migrations above
    // name.
    _migrations.add(new FreeformAction());
    _migrations.add(new FolderState());
    return _migrations;
  }

  /**
   * Returns the single DocumentMetadataDao. The first caller builds a DocumentMetadataDaoImpl, and
   * every later caller gets that same instance from the volatile field without locking.
   */
  @Override
  public app.data.dao.DocumentMetadataDao documentMetadataDao() {
    if (documentMetadataDao != null) {
      return documentMetadataDao;
    } else {
      synchronized(this) {
        if(documentMetadataDao == null) {
          // Inside this method the bare name without parentheses is the field, so this line
          // assigns the cache rather than calling the accessor again.
          documentMetadataDao = new app.data.dao.DocumentMetadataDaoImpl(this);
        }
        return documentMetadataDao;
      }
    }
  }

  /**
   * Returns the DocumentDao kept in contactDao. Renaming or reusing the field called documentDao
   * would not affect this method, because that field backs recordStore.
   */
  @Override
  public app.data.dao.DocumentDao documentDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          // DocumentLocalDao is also the class that getRequiredTypeConverters consults for the
          // DocumentDao key, so both places must change together.
          contactDao = new app.data.dao.DocumentLocalDao(this);
        }
        return contactDao;
      }
    }
  }

  /**
   * Returns the DocumentHighlightDao cached in accountDao, building it on first use under the
   * database lock.
   */
  @Override
  public app.data.dao.DocumentHighlightDao documentHighlightDao() {
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          // Built with this database as its only argument, like every implementation in this
          // class.
          accountDao = new app.data.dao.DocumentHighlightDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  /**
   * Returns the FieldStore cached in attachmentDao. The first call builds it under the lock; any
   * later call reads the field directly.
   */
  @Override
  public app.fields.dao.FieldStore fieldStore() {
    if (attachmentDao != null) {
      return attachmentDao;
    } else {
      synchronized(this) {
        if(attachmentDao == null) {
          // app.fields.dao.DropdownFieldDao. Do not confuse it with
          // app.field.DropdownFieldDaoImpl, which recipientApi builds for a different interface.
          attachmentDao = new app.fields.dao.DropdownFieldDao(this);
        }
        return attachmentDao;
      }
    }
  }

  /**
   * Returns the RecipientApi cached in attachmentMetaDao, building an
   * app.field.DropdownFieldDaoImpl the first time.
   */
  @Override
  public app.field.RecipientApi recipientApi() {
    if (attachmentMetaDao != null) {
      return attachmentMetaDao;
    } else {
      synchronized(this) {
        if(attachmentMetaDao == null) {
          // If this constructor throws, attachmentMetaDao stays null and the exception reaches the
          // caller; the next call simply tries again.
          attachmentMetaDao = new app.field.DropdownFieldDaoImpl(this);
        }
        return attachmentMetaDao;
      }
    }
  }

  /**
   * Returns the BulkAdder cached in templateDao, using the same lazy, locked first build as the
   * other accessors.
   */
  @Override
  public app.fields.dao.BulkAdder bulkAdder() {
    if (templateDao != null) {
      return templateDao;
    } else {
      synchronized(this) {
        if(templateDao == null) {
          // app.fields.dao.DropdownOptionDao. Its counterpart for BatchDeleteApi is
          // app.field.DropdownOptionDaoImpl, which batchDeleteApi builds.
          templateDao = new app.fields.dao.DropdownOptionDao(this);
        }
        return templateDao;
      }
    }
  }

  /**
   * Declares no AutoMigrationSpec classes, so no spec instance needs to be supplied when the
   * database is built, and the map that getAutoMigrations receives carries nothing it would need.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returned fresh and empty on each call. Adding a spec class here would oblige the builder to
    // supply a matching instance.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns the BatchDeleteApi cached in templateMetaDao, built once under the database lock.
   */
  @Override
  public app.field.BatchDeleteApi batchDeleteApi() {
    if (templateMetaDao != null) {
      return templateMetaDao;
    } else {
      synchronized(this) {
        if(templateMetaDao == null) {
          // The converter needs of this class are listed under the BatchDeleteApi key in
          // getRequiredTypeConverters.
          templateMetaDao = new app.field.DropdownOptionDaoImpl(this);
        }
        return templateMetaDao;
      }
    }
  }

  /**
   * Maps each data-access interface to the converter classes its implementation says it needs, by
   * calling that implementation's static getRequiredConverters. Room checks these lists against
   * the converters given to the builder and fails when one is missing. So every key must name the
   * interface an accessor returns, and every value must come from the class that accessor actually
   * builds.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are interface classes. A HashMap keeps one list per key, so a second put for the same
    // interface would replace the first rather than add to it.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value is whatever list the implementation's static method returns; this map only
    // records which interface needs it. TokenStorageDaoImpl comes from the top-level token
    // package.
    _typeConvertersMap.put(app.token.TokenStorage.class, token.TokenStorageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.FolderDao.class, app.data.dao.FolderDaoImpl.getRequiredConverters());
    // DocumentDao pairs with DocumentLocalDao, the class that documentDao builds and keeps in
    // contactDao.
    _typeConvertersMap.put(app.data.dao.DocumentDao.class, app.data.dao.DocumentLocalDao.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.DocumentHighlightDao.class, app.data.dao.DocumentHighlightDaoImpl.getRequiredConverters());
    // The interface and its implementation, SignDaoImpl, both sit in data.sign.
    _typeConvertersMap.put(data.sign.MultiSignApi.class, data.sign.SignDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.signing.role.RoleLocalStore.class, RoleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.DocumentMetadataDao.class, app.data.dao.DocumentMetadataDaoImpl.getRequiredConverters());
    // folders.FolderRepositoryImpl, not an app.folders class, supplies the converters for
    // FolderRepository.
    _typeConvertersMap.put(app.folders.FolderRepository.class, folders.FolderRepositoryImpl.getRequiredConverters());
    _typeConvertersMap.put(app.pages2.PageDataSource.class, app.pages2.PageStateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.kiosk.KioskNameApi.class, app.kiosk.KioskNameDaoImpl.getRequiredConverters());
    // Both user entries take their lists from classes in the top-level users package.
    _typeConvertersMap.put(app.session2.UserEntityDao.class, users.UserEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.session2.LocalUserStorage.class, users.LocalUserStorageImpl.getRequiredConverters());
    _typeConvertersMap.put(editor.session.LocalStore.class, editor.session.SessionDaoImpl.getRequiredConverters());
    // RecordStore is answered by FieldEntityDaoImpl, the class that recordStore keeps in the field
    // named documentDao.
    _typeConvertersMap.put(app.fields.dao.RecordStore.class, app.fields.dao.FieldEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.DocumentApi.class, app.field.FieldTempDao.getRequiredConverters());
    // AttachmentStore maps to the imported SignatureFieldDaoImpl from app.fields.dao. This matches
    // what attachmentStore builds, even though the two names differ.
    _typeConvertersMap.put(AttachmentStore.class, SignatureFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.ContactApi.class, app.field.SignatureFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.ElementStore.class, app.fields.dao.AttachmentFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.TemplateApi.class, app.field.AttachmentFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.ElementTypeStore.class, app.fields.dao.CheckmarkFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.FieldApi.class, app.field.CheckmarkFieldDaoImpl.getRequiredConverters());
    // ShareStore and SignatureApi take their lists from the two formula field classes, one in
    // app.fields.dao and one in app.field.
    _typeConvertersMap.put(ShareStore.class, app.fields.dao.FormulaFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.SignatureApi.class, app.field.FormulaFieldDao.getRequiredConverters());
    // CommentStore and FolderApi pair with the two text field classes, matching commentStore and
    // folderApi.
    _typeConvertersMap.put(CommentStore.class, TextFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.FolderApi.class, app.field.TextFieldDao.getRequiredConverters());
    // This pairing must stay in step with fieldStore, which builds a DropdownFieldDao for the
    // same FieldStore interface.
    _typeConvertersMap.put(app.fields.dao.FieldStore.class, app.fields.dao.DropdownFieldDao.getRequiredConverters());
    // RecipientApi, BulkAdder and BatchDeleteApi cover the remaining dropdown classes, alongside
    // FieldStore above.
    _typeConvertersMap.put(app.field.RecipientApi.class, app.field.DropdownFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.BulkAdder.class, app.fields.dao.DropdownOptionDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.BatchDeleteApi.class, app.field.DropdownOptionDaoImpl.getRequiredConverters());
    // LinkStore is served by RadioGroupDaoImpl; its instance is kept in entityTypeDao.
    _typeConvertersMap.put(app.fields.dao.LinkStore.class, RadioGroupDaoImpl.getRequiredConverters());
    // AttachmentApi, BatchAdder and BulkDeleteApi pair with the radio group field class and the
    // two radio item classes.
    _typeConvertersMap.put(app.field.AttachmentApi.class, app.field.RadioGroupFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.BatchAdder.class, RadioItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.BulkDeleteApi.class, app.field.RadioItemDao.getRequiredConverters());
    // The two ToolEntityDaoImpl classes are told apart only by package: app.repository for
    // FullStore here, and app.tools.dao for TemplateDataSource on the next entry.
    _typeConvertersMap.put(app.repository.FullStore.class, app.repository.ToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.TemplateDataSource.class, app.tools.dao.ToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemStore.class, app.repository.AttachmentToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.DocumentValidatorStore.class, app.tools.dao.AttachmentToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemSaver.class, app.repository.CheckmarkToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorFieldUpdater.class, app.tools.dao.CheckmarkToolDao.getRequiredConverters());
    // SummaryStore uses the imported TextToolEntityDaoImpl, which is the app.repository class.
    _typeConvertersMap.put(app.repository.SummaryStore.class, TextToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.TextValidatorStore.class, app.tools.dao.TextToolDaoImpl.getRequiredConverters());
    // Each remaining tool interface pairs with the class its accessor builds. TypedStore and
    // FieldTemplateStore take the signature tool classes, ListStore and ValidatorSetStore the
    // radio group tool classes, and ItemRemover and ValidatorBatchRemover the radio item tool
    // classes.
    _typeConvertersMap.put(app.repository.TypedStore.class, app.repository.SignatureToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.FieldTemplateStore.class, app.tools.dao.SignatureToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ListStore.class, app.repository.RadioGroupToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorSetStore.class, app.tools.dao.RadioGroupToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemRemover.class, app.repository.RadioItemToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorBatchRemover.class, app.tools.dao.RadioItemToolDao.getRequiredConverters());
    // Matches recordRepository, which creates RecordRepositoryImpl for this interface.
    _typeConvertersMap.put(editor.session.RecordRepository.class, editor.RecordRepositoryImpl.getRequiredConverters());
    // Matches kioskSettingsRepository, which creates KioskSettingsDao for this interface.
    _typeConvertersMap.put(KioskSettingsRepository.class, app.kiosk3.KioskSettingsDao.getRequiredConverters());
    // Matches idService, which creates IdServiceImpl for this interface.
    _typeConvertersMap.put(app.deviceid.IdService.class, deviceid.IdServiceImpl.getRequiredConverters());
    // Matches fcmTokenSource, which creates TokenDaoImpl for this interface.
    _typeConvertersMap.put(app.fcm.FcmTokenSource.class, app.fcm.TokenDaoImpl.getRequiredConverters());
    // ContactDataStore with ContactDataDaoImpl is the last entry in the map.
    _typeConvertersMap.put(app.signing.role.ContactDataStore.class, app.signing.role.ContactDataDaoImpl.getRequiredConverters());
    // Handed to Room, which compares it with the converters supplied to the builder.
    return _typeConvertersMap;
  }

  /**
   * Returns the RecordRepository cached in documentQueueDao. The interface is in editor.session,
   * while the implementation sits one package up, in editor.
   */
  @Override
  public editor.session.RecordRepository recordRepository() {
    if (documentQueueDao != null) {
      return documentQueueDao;
    } else {
      synchronized(this) {
        if(documentQueueDao == null) {
          // Builds editor.RecordRepositoryImpl, the same class whose converters are listed for
          // RecordRepository.
          documentQueueDao = new editor.RecordRepositoryImpl(this);
        }
        return documentQueueDao;
      }
    }
  }

  /**
   * Returns the RecordStore. Its cache is the field named documentDao, which has nothing to do
   * with the documentDao() accessor.
   */
  @Override
  public app.fields.dao.RecordStore recordStore() {
    if (documentDao != null) {
      return documentDao;
    } else {
      synchronized(this) {
        if(documentDao == null) {
          // FieldEntityDaoImpl; getRequiredTypeConverters reads its converter list under the
          // RecordStore key.
          documentDao = new app.fields.dao.FieldEntityDaoImpl(this);
        }
        return documentDao;
      }
    }
  }

  /**
   * Returns the FolderRepository, cached in folderRepository.
   */
  @Override
  public app.folders.FolderRepository folderRepository() {
    // The bare folderRepository here is the field, not a recursive call: Java treats the name as a
    // method call only when parentheses follow.
    if (folderRepository != null) {
      return folderRepository;
    } else {
      synchronized(this) {
        if(folderRepository == null) {
          // folders.FolderRepositoryImpl comes from the top-level folders package, not from
          // app.folders, where the interface lives.
          folderRepository = new folders.FolderRepositoryImpl(this);
        }
        return folderRepository;
      }
    }
  }

  /**
   * Returns the KioskNameApi kept in settingsDao; idService returns the IdService.
   */
  @Override
  public app.kiosk.KioskNameApi kioskNameApi() {
    // settingsDao is the cache for this KioskNameApi despite its name. Once it is set, it is
    // returned without taking the lock.
    if (settingsDao != null) {
      return settingsDao;
    } else {
      synchronized(this) {
        if(settingsDao == null) {
          // KioskNameDaoImpl is also the class queried for converters under the KioskNameApi key.
          settingsDao = new app.kiosk.KioskNameDaoImpl(this);
        }
        return settingsDao;
      }
    }
  }

  /**
   * Returns the FolderDao, cached in the field userDao. The UserEntityDao from userDao() is a
   * different object, kept in _userDao.
   */
  @Override
  public app.data.dao.FolderDao folderDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          // FolderDaoImpl, whose converter list is registered under the FolderDao key.
          userDao = new app.data.dao.FolderDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Returns the LocalStore cached in draftDao, built on first use.
   */
  @Override
  public editor.session.LocalStore localStore() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          // Builds editor.session.SessionDaoImpl, the class that getRequiredTypeConverters
          // consults for LocalStore.
          draftDao = new editor.session.SessionDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  /**
   * Returns the ShareStore cached in tagDao, built on first use.
   */
  @Override
  public ShareStore shareStore() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          // app.fields.dao.FormulaFieldDaoImpl. The app.field.FormulaFieldDao built by
          // signatureApi is a separate class and a separate instance.
          tagDao = new app.fields.dao.FormulaFieldDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Returns the SignatureApi cached in teamDao.
   */
  @Override
  public app.field.SignatureApi signatureApi() {
    if (teamDao != null) {
      return teamDao;
    } else {
      synchronized(this) {
        if(teamDao == null) {
          // app.field.FormulaFieldDao, registered for converters under the SignatureApi key.
          teamDao = new app.field.FormulaFieldDao(this);
        }
        return teamDao;
      }
    }
  }

  /**
   * Returns the DocumentApi cached in invoiceDao.
   */
  @Override
  public app.field.DocumentApi documentApi() {
    if (invoiceDao != null) {
      return invoiceDao;
    } else {
      synchronized(this) {
        if(invoiceDao == null) {
          // app.field.FieldTempDao, matched to the DocumentApi key in getRequiredTypeConverters.
          invoiceDao = new app.field.FieldTempDao(this);
        }
        return invoiceDao;
      }
    }
  }

  /**
   * Returns the KioskSettingsRepository, an app.kiosk3.KioskSettingsDao cached in signerStore.
   */
  @Override
  public KioskSettingsRepository kioskSettingsRepository() {
    if (signerStore != null) {
      return signerStore;
    } else {
      synchronized(this) {
        if(signerStore == null) {
          // Takes this database like the other implementations. The class is written with its
          // package because only the interface is imported.
          signerStore = new app.kiosk3.KioskSettingsDao(this);
        }
        return signerStore;
      }
    }
  }

  // Builds the SQLite open helper: schema creation and drop, open hooks, and the check of
  // every table against its expected layout.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 34 is the schema version this code describes. RoomOpenHelper compares it with the
    // version stored in the file to decide whether to create, migrate or simply open. The
    // anonymous delegate supplies every schema-specific step, and the two hash strings passed
    // after it are what the stored identity hash is checked against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(34) {
      // Runs for a brand-new file, or after a destructive drop, and builds the whole version-34
      // schema in one pass. Every statement uses IF NOT EXISTS, so a table that already exists is
      // left as it is instead of failing the call.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // access_token keeps one row per integer id with all four token columns NOT NULL; an
        // insert missing any of them fails rather than storing a null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `access_token` (`id` INTEGER NOT NULL, `accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `scope` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // folder has twelve columns keyed by the text id, and only teamName, team_id and teamType
        // may be null. The validator below holds the same nullability, so both must change in
        // step.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` TEXT NOT NULL, `created` INTEGER NOT NULL, `name` TEXT NOT NULL, `local_user_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `system_folder` INTEGER NOT NULL, `shared` INTEGER NOT NULL, `teamName` TEXT, `team_id` TEXT, `teamType` TEXT, `documents_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // document has forty columns keyed by the text id. Flags such as isTemplate and
        // is_embedded are INTEGER NOT NULL, since SQLite has no boolean type. Column names are
        // read back exactly as spelled here, available_offile included, so code that maps them
        // must use the same strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` TEXT NOT NULL, `folder_id` TEXT, `user_id` TEXT, `name` TEXT NOT NULL, `updated` INTEGER NOT NULL, `signerEmails` TEXT, `signingStatus` TEXT NOT NULL, `uploadStatus` TEXT NOT NULL, `clientTimestamp` INTEGER NOT NULL, `mediumThumbnail` TEXT, `largeThumbnail` TEXT, `smallThumbnail` TEXT, `jsonData` TEXT, `isFileDownloaded` INTEGER NOT NULL, `canBeOpened` INTEGER NOT NULL, `downloadErrorCode` INTEGER NOT NULL, `createdOffline` INTEGER NOT NULL, `updatedOffline` INTEGER NOT NULL, `isTemplate` INTEGER NOT NULL, `ownerEmail` TEXT, `hasFields` INTEGER NOT NULL, `hasTools` INTEGER NOT NULL, `hasFieldInvites` INTEGER NOT NULL, `notarySealCount` INTEGER NOT NULL, `notaryInsertCount` INTEGER NOT NULL, `hasElectronicConsentSupport` INTEGER NOT NULL, `documentPath` TEXT, `belneZoIdWithConsent` TEXT, `electronicConsentId` TEXT, `user_local_id` TEXT, `created` INTEGER NOT NULL, `is_in_document_group` INTEGER NOT NULL, `is_embedded` INTEGER NOT NULL, `is_draft_exist` INTEGER NOT NULL, `available_offile` INTEGER NOT NULL, `document_group_id` TEXT, `consentelectronic_consent_id` TEXT, `consentfield_invite_consent_id` TEXT, `consentelectronic_consent_text` TEXT, `consentelectronic_consent_status` TEXT, PRIMARY KEY(`id`))");
        // Keyed by documentId alone, so a document has at most one highlight row whatever its
        // userId; a second insert for the same documentId clashes with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DOCUMENT_HIGHLIGHT_TABLE` (`documentId` TEXT NOT NULL, `isUnHighlighted` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`documentId`))");
        // roles_v2 is keyed by id alone. document_id is a plain NOT NULL column, so two roles with
        // the same id cannot coexist even under different documents.
        db.execSQL("CREATE TABLE IF NOT EXISTS `roles_v2` (`id` TEXT NOT NULL, `role_color_index` INTEGER NOT NULL, `name` TEXT NOT NULL, `document_id` TEXT NOT NULL, `signing_order` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key spans session_id, document_id, type and is_draft, and user_id is outside it. Two
        // rows that differ only in user_id therefore collide: for example, users u1 and u2 both
        // writing session s, document d, type t, draft 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_documents_metadata` (`user_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `type` TEXT NOT NULL, `serialized_value` TEXT NOT NULL, `session_id` TEXT NOT NULL, `client_timestamp` INTEGER NOT NULL, `is_draft` INTEGER NOT NULL, PRIMARY KEY(`session_id`, `document_id`, `type`, `is_draft`))");
        // signs is keyed by the pair (id, sign), so one id may appear once for each distinct sign
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `signs` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sign` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `is_default` INTEGER NOT NULL, `is_temporary` INTEGER NOT NULL, `created_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `sign`))");
        // folder_v2 keeps a smaller folder layout. Its available_offline is an INTEGER that,
        // unlike most flags here, may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder_v2` (`id` TEXT NOT NULL, `created` INTEGER NOT NULL, `name` TEXT NOT NULL, `user_id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `team_id` TEXT, `team_name` TEXT, `available_offline` INTEGER, PRIMARY KEY(`id`))");
        // One row per integer page_id; uri is the only column allowed to be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `page_state` (`page_id` INTEGER NOT NULL, `document_id` TEXT NOT NULL, `source` TEXT NOT NULL, `pdf_index` INTEGER NOT NULL, `current_index` INTEGER NOT NULL, `uri` TEXT, PRIMARY KEY(`page_id`))");
        // Holds one field_name per template_id, the sole key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `kiosk_name_config` (`template_id` TEXT NOT NULL, `field_name` TEXT NOT NULL, PRIMARY KEY(`template_id`))");
        // AUTOINCREMENT makes SQLite record the highest id used in sqlite_sequence, so ids are
        // never reused. After rows 1 to 3 are deleted, even by clearAllTables, the next insert
        // still gets 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS `USER_TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raw_json` TEXT NOT NULL)");
        // Maps each user_id, the key, to exactly one local_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LOCAL_USER_ID_TABLE` (`user_id` TEXT NOT NULL, `local_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        // session_id is AUTOINCREMENT like the id in USER_TABLE, and updated_timestamp falls back
        // to 0 when an insert leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `editor_session` (`session_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` TEXT NOT NULL, `updated_timestamp` INTEGER NOT NULL DEFAULT 0, `document_name` TEXT, `session_type` TEXT NOT NULL, `session_progression` TEXT NOT NULL)");
        // Unique index on doc_id: inserting a second session row for the same document fails, so
        // there is at most one editor_session per doc_id.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_editor_session_doc_id` ON `editor_session` (`doc_id`)");
        // Each permission row points at one session. ON DELETE CASCADE removes a session's
        // permissions along with it, and ON UPDATE CASCADE carries a changed session_id into them.
        // Both actions run only when foreign keys are on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `editor_permission` (`permission_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` INTEGER NOT NULL, `permission` TEXT NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `editor_session`(`session_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Field rows are keyed by (id, document_id), so the same field id may exist once per
        // document. role_name defaults to the empty string, and the eight REAL columns hold one
        // rectangle in device coordinates and one in document coordinates.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_entity_persistent` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `tool_id` TEXT, `page` INTEGER NOT NULL, `name` TEXT NOT NULL, `role_id` TEXT NOT NULL, `role_name` TEXT NOT NULL DEFAULT '', `is_required` INTEGER NOT NULL, `is_available` INTEGER NOT NULL, `condition` TEXT, `field_type` TEXT NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `document_id`))");
        // field_entity_temporary repeats the persistent layout column for column as a separate
        // table. Rows in one are not visible through the other, and each has its own child tables
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_entity_temporary` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `tool_id` TEXT, `page` INTEGER NOT NULL, `name` TEXT NOT NULL, `role_id` TEXT NOT NULL, `role_name` TEXT NOT NULL DEFAULT '', `is_required` INTEGER NOT NULL, `is_available` INTEGER NOT NULL, `condition` TEXT, `field_type` TEXT NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `document_id`))");
        // Tool rows share the (id, document_id) key and the two rectangles of field rows. In place
        // of tool_id they have a nullable field_id, and they add type, created and timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tool_entity_persistent` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `field_id` TEXT, `page` INTEGER NOT NULL, `type` TEXT NOT NULL, `created` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `document_id`))");
        // Temporary twin of tool_entity_persistent, with the same columns and key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tool_entity_temporary` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `field_id` TEXT, `page` INTEGER NOT NULL, `type` TEXT NOT NULL, `created` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `document_id`))");
        // Attachment details for one field. The composite foreign key (field_id, document_id) must
        // match an (id, document_id) pair in field_entity_persistent, and deleting or re-keying
        // that field row carries through to this one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Same as the persistent attachment table but pointing at field_entity_temporary, so
        // temporary children can only belong to temporary fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Checkmark state for one persistent field, stored as the integer is_checked.
        db.execSQL("CREATE TABLE IF NOT EXISTS `checkmark_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `is_checked` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `checkmark_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `is_checked` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // One dropdown per persistent field. Its options below reference this table rather than
        // field_entity_persistent directly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dropdown_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `pre_selected_option` TEXT NOT NULL, `is_custom_option_allowed` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dropdown_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `pre_selected_option` TEXT NOT NULL, `is_custom_option_allowed` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Option rows are keyed by option id, field id, document id in that order, while the
        // columns are declared option id, document id, field id. The foreign key lists
        // dropdown_field_id before dropdown_option_document_id so that it lines up with the
        // parent's (field_id, document_id).
        db.execSQL("CREATE TABLE IF NOT EXISTS `dropdown_option_entity_persistent` (`dropdown_option_id` TEXT NOT NULL, `dropdown_option_document_id` TEXT NOT NULL, `dropdown_field_id` TEXT NOT NULL, `value` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`dropdown_option_id`, `dropdown_field_id`, `dropdown_option_document_id`), FOREIGN KEY(`dropdown_field_id`, `dropdown_option_document_id`) REFERENCES `dropdown_field_entity_persistent`(`field_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Temporary options reference dropdown_field_entity_temporary. Deleting a temporary field
        // row cascades to its dropdown row and from there to its options.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dropdown_option_entity_temporary` (`dropdown_option_id` TEXT NOT NULL, `dropdown_option_document_id` TEXT NOT NULL, `dropdown_field_id` TEXT NOT NULL, `value` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`dropdown_option_id`, `dropdown_field_id`, `dropdown_option_document_id`), FOREIGN KEY(`dropdown_field_id`, `dropdown_option_document_id`) REFERENCES `dropdown_field_entity_temporary`(`field_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Formula field settings. The styling columns from font_name to max_char recur, all NOT
        // NULL, in the text field and text tool tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `formula_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `formula` TEXT NOT NULL, `precision` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `formula_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `formula` TEXT NOT NULL, `precision` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Holds only the key pair, giving radio items a parent to reference. Deleting the field
        // row removes this row and then, through the next cascade, its items.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_group_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The table name ends in temperary. Every statement and check in this class that names it
        // uses that exact spelling, and the foreign key in radio_item_entity_temporary points at
        // it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_group_field_entity_temperary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Radio items are keyed by (id, item_field_id, radio_item_document_id), so an item id only
        // needs to be unique within one group of one document. Each item carries its own
        // rectangles.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_item_entity_persistent` (`id` TEXT NOT NULL, `item_field_id` TEXT NOT NULL, `radio_item_document_id` TEXT NOT NULL, `value` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `created` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `item_field_id`, `radio_item_document_id`), FOREIGN KEY(`item_field_id`, `radio_item_document_id`) REFERENCES `radio_group_field_entity_persistent`(`field_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_item_entity_temporary` (`id` TEXT NOT NULL, `item_field_id` TEXT NOT NULL, `radio_item_document_id` TEXT NOT NULL, `value` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `created` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `item_field_id`, `radio_item_document_id`), FOREIGN KEY(`item_field_id`, `radio_item_document_id`) REFERENCES `radio_group_field_entity_temperary`(`field_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Signature field settings; sign_type and filling_modes are stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `signature_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `sign_type` TEXT NOT NULL, `filling_modes` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `signature_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `sign_type` TEXT NOT NULL, `filling_modes` TEXT NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Text field settings with the shared styling columns, plus pre_filled_value, validator_id
        // and the integer is_date_locked.
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_field_entity_persistent` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `pre_filled_value` TEXT NOT NULL, `validator_id` TEXT NOT NULL, `is_date_locked` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_field_entity_temporary` (`field_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `label` TEXT NOT NULL, `pre_filled_value` TEXT NOT NULL, `validator_id` TEXT NOT NULL, `is_date_locked` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`field_id`, `document_id`), FOREIGN KEY(`field_id`, `document_id`) REFERENCES `field_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Attachment tools reference tool_entity_persistent through (tool_id, document_id). They
        // keep the original and server file names and a path, all NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_tool_entity_persistent` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `original_file_name` TEXT NOT NULL, `server_file_name` TEXT NOT NULL, `path` TEXT NOT NULL, `role_id` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_tool_entity_temporary` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `original_file_name` TEXT NOT NULL, `server_file_name` TEXT NOT NULL, `path` TEXT NOT NULL, `role_id` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Checkmark tools store no data beyond their key; the row only records that the tool
        // exists as that kind.
        db.execSQL("CREATE TABLE IF NOT EXISTS `checkmark_tool_entity_persistent` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `checkmark_tool_entity_temporary` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Radio group tools carry a name and act as parents for radio_item_tool_entity.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_group_tool_entity_persistent` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_group_tool_entity_temporary` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Signature tools; request_id is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `signature_tool_entity_persistent` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `sign_type` TEXT NOT NULL, `path` TEXT NOT NULL, `request_id` TEXT, `filling_modes` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `signature_tool_entity_temporary` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `sign_type` TEXT NOT NULL, `path` TEXT NOT NULL, `request_id` TEXT, `filling_modes` TEXT NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Text tools keep the shared styling columns. Their timestamp is an INTEGER that may be
        // null, unlike the NOT NULL timestamp in tool_entity_persistent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_tool_entity_persistent` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `validator_id` TEXT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER, `is_date_locked` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_persistent`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_tool_entity_temporary` (`tool_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `validator_id` TEXT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER, `is_date_locked` INTEGER NOT NULL, `font_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `horizontal_alignment` TEXT NOT NULL, `vertical_alignment` TEXT NOT NULL, `bold` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `color` TEXT NOT NULL, `max_lines` INTEGER NOT NULL, `max_char` INTEGER NOT NULL, PRIMARY KEY(`tool_id`, `document_id`), FOREIGN KEY(`tool_id`, `document_id`) REFERENCES `tool_entity_temporary`(`id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Persistent radio tool items. The document column is named document_id_ with a trailing
        // underscore, and the table name has no persistent suffix, yet its foreign key targets
        // radio_group_tool_entity_persistent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_item_tool_entity` (`id` TEXT NOT NULL, `tool_item_id` TEXT NOT NULL, `document_id_` TEXT NOT NULL, `value` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `created` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `tool_item_id`, `document_id_`), FOREIGN KEY(`tool_item_id`, `document_id_`) REFERENCES `radio_group_tool_entity_persistent`(`tool_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Temporary counterpart, referencing radio_group_tool_entity_temporary through the same
        // document_id_ column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_item_tool_entity_temporary` (`id` TEXT NOT NULL, `tool_item_id` TEXT NOT NULL, `document_id_` TEXT NOT NULL, `value` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `created` INTEGER NOT NULL, `device_x_point` REAL NOT NULL, `device_y_point` REAL NOT NULL, `device_width` REAL NOT NULL, `device_height` REAL NOT NULL, `document_x_point` REAL NOT NULL, `document_y_point` REAL NOT NULL, `document_width` REAL NOT NULL, `document_height` REAL NOT NULL, PRIMARY KEY(`id`, `tool_item_id`, `document_id_`), FOREIGN KEY(`tool_item_id`, `document_id_`) REFERENCES `radio_group_tool_entity_temporary`(`tool_id`, `document_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Kiosk settings, one row per user_id, with every column NOT NULL, including the text pin.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KIOSK_SETTINGS_TABLE` (`user_id` TEXT NOT NULL, `welcome_title` TEXT NOT NULL, `welcome_text` TEXT NOT NULL, `prompt` INTEGER NOT NULL, `done_title` TEXT NOT NULL, `done_text` TEXT NOT NULL, `auto_archive` INTEGER NOT NULL, `auto_archive_folder_id` TEXT NOT NULL, `auto_archive_folder_name` TEXT NOT NULL, `auto_email` INTEGER NOT NULL, `auto_email_text` TEXT NOT NULL, `pin` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        // Keyed by the integer id rather than by device_id, so the same device_id text could be
        // stored under different ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DEVICE_ID_TABLE` (`device_id` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Stores token text under an integer id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CM_TOKEN_TABLE` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Contact data per (role_id, role_document_id). No foreign key links it to roles_v2, so
        // deleting a role leaves its contact row in place unless other code removes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `roles_contact_data` (`role_id` TEXT NOT NULL, `role_document_id` TEXT NOT NULL, `delivery_type` TEXT NOT NULL, `recipient_contact` TEXT NOT NULL, `recipient_name` TEXT NOT NULL, PRIMARY KEY(`role_id`, `role_document_id`))");
        // Room's own bookkeeping table. It is not in the tracker list or the clear list, so
        // clearAllTables leaves it intact.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema identity hash under the fixed id 42, replacing any earlier row.
        // RoomOpenHelper compares this stored value with the hash passed to its constructor when
        // the file is next opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a9b0556c7e1858a9738f669ac134f03')");
      }

      // Used when Room discards data instead of migrating; afterwards createAllTables builds the
      // schema again.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS keeps the sequence going when a table is missing, as it can be in a file from
        // an older schema.
        db.execSQL("DROP TABLE IF EXISTS `access_token`");
        db.execSQL("DROP TABLE IF EXISTS `folder`");
        db.execSQL("DROP TABLE IF EXISTS `document`");
        db.execSQL("DROP TABLE IF EXISTS `DOCUMENT_HIGHLIGHT_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `roles_v2`");
        db.execSQL("DROP TABLE IF EXISTS `local_documents_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `signs`");
        db.execSQL("DROP TABLE IF EXISTS `folder_v2`");
        db.execSQL("DROP TABLE IF EXISTS `page_state`");
        db.execSQL("DROP TABLE IF EXISTS `kiosk_name_config`");
        db.execSQL("DROP TABLE IF EXISTS `USER_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `LOCAL_USER_ID_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `editor_session`");
        db.execSQL("DROP TABLE IF EXISTS `editor_permission`");
        db.execSQL("DROP TABLE IF EXISTS `field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `attachment_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `attachment_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `checkmark_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `checkmark_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `dropdown_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `dropdown_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `dropdown_option_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `dropdown_option_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `formula_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `formula_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `radio_group_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `radio_group_field_entity_temperary`");
        db.execSQL("DROP TABLE IF EXISTS `radio_item_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `radio_item_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `signature_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `signature_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `text_field_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `text_field_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `attachment_tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `attachment_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `checkmark_tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `checkmark_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `radio_group_tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `radio_group_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `signature_tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `signature_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `text_tool_entity_persistent`");
        db.execSQL("DROP TABLE IF EXISTS `text_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `radio_item_tool_entity`");
        db.execSQL("DROP TABLE IF EXISTS `radio_item_tool_entity_temporary`");
        db.execSQL("DROP TABLE IF EXISTS `KIOSK_SETTINGS_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `DEVICE_ID_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `CM_TOKEN_TABLE`");
        db.execSQL("DROP TABLE IF EXISTS `roles_contact_data`");
        // mCallbacks holds the callbacks added through the builder, and it may be null when none
        // were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback learns that the data was discarded only after every table is already
            // gone.
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables for a fresh file. It only forwards to builder callbacks, so
      // their onCreate can seed data into tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Indexed loop over the callback list, in the order the callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // The steps run in this order: keep the database, turn on foreign keys, start change
      // tracking, and only then run callbacks. Callback code therefore already sees cascades
      // active and tables tracked.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database must be stored before internalInitInvalidationTracker, which works with
        // the open database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        // Builder callbacks run last, on a database that is fully prepared.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // This schema needs no preparation before migrations, so the hook is empty.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs once migrations have completed, before the schema is validated.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any leftover Room full-text-search sync triggers. No table in this schema is a
        // virtual full-text table, so this only clears triggers a migration might have left
        // behind.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Called after creation or migration to confirm that the file matches version 34. Each block
      // builds the expected TableInfo for one table, reads the real one, and returns a failure at
      // the first mismatch, so later tables are not checked once one fails. Edit these
      // expectations together with the matching CREATE statement and with any migration that
      // changes that table.
      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are the name, the declared type, the NOT NULL flag, the 1-based
        // position in the primary key (0 when the column is not part of it), the default value
        // text, and where the expectation came from. Here id is the sole key column, so it has
        // position 1 and the other four have 0.
        final HashMap<String, TableInfo.Column> _columnsAccessToken = new HashMap<String, TableInfo.Column>(5);
        _columnsAccessToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("tokenType", new TableInfo.Column("tokenType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessToken.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets state that no foreign keys and no indices are expected for access_token.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessToken = new HashSet<TableInfo.Index>(0);
        // Bundles the expectation under the exact table name used by the CREATE statement.
        final TableInfo _infoAccessToken = new TableInfo("access_token", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
        // Reads the table's actual columns, foreign keys and indices from the open file. A table
        // that does not exist reads back with no columns and so also fails the comparison.
        final TableInfo _existingAccessToken = TableInfo.read(db, "access_token");
        // TableInfo equality compares columns by name, so neither the put order above nor the
        // column order in the CREATE statement matters; type, nullability, key position and
        // default must all agree.
        if (!_infoAccessToken.equals(_existingAccessToken)) {
          // RoomOpenHelper turns a false result into an exception whose message is this text: the
          // table name, its entity class, and the expected and found descriptions, which usually
          // show which column drifted.
          return new RoomOpenHelper.ValidationResult(false, "access_token(com.meltadex.repositories.token.AccessTokenLocal).\n"
                  + " Expected:\n" + _infoAccessToken + "\n"
                  + " Found:\n" + _existingAccessToken);
        }
        // Twelve folder columns. teamName, team_id and teamType are the only ones expected to be
        // nullable (false as the third argument), matching the three columns without NOT NULL in
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(12);
        _columnsFolder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("local_user_id", new TableInfo.Column("local_user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("system_folder", new TableInfo.Column("system_folder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("shared", new TableInfo.Column("shared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("team_id", new TableInfo.Column("team_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("teamType", new TableInfo.Column("teamType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("documents_count", new TableInfo.Column("documents_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "folder");
        if (!_infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "folder(com.meltadex.app.data.entity.FolderLocal).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // The 40 passed to the HashMap is only a capacity hint sized to the column count; it
        // neither limits nor checks the number of entries.
        final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<String, TableInfo.Column>(40);
        _columnsDocument.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("folder_id", new TableInfo.Column("folder_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("signerEmails", new TableInfo.Column("signerEmails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("signingStatus", new TableInfo.Column("signingStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("uploadStatus", new TableInfo.Column("uploadStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("clientTimestamp", new TableInfo.Column("clientTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("mediumThumbnail", new TableInfo.Column("mediumThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("largeThumbnail", new TableInfo.Column("largeThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("smallThumbnail", new TableInfo.Column("smallThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("isFileDownloaded", new TableInfo.Column("isFileDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("canBeOpened", new TableInfo.Column("canBeOpened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("downloadErrorCode", new TableInfo.Column("downloadErrorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("createdOffline", new TableInfo.Column("createdOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("updatedOffline", new TableInfo.Column("updatedOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("isTemplate", new TableInfo.Column("isTemplate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("ownerEmail", new TableInfo.Column("ownerEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("hasFields", new TableInfo.Column("hasFields", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("hasTools", new TableInfo.Column("hasTools", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("hasFieldInvites", new TableInfo.Column("hasFieldInvites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("notarySealCount", new TableInfo.Column("notarySealCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("notaryInsertCount", new TableInfo.Column("notaryInsertCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("hasElectronicConsentSupport", new TableInfo.Column("hasElectronicConsentSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("documentPath", new TableInfo.Column("documentPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("belneZoIdWithConsent", new TableInfo.Column("belneZoIdWithConsent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("electronicConsentId", new TableInfo.Column("electronicConsentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("user_local_id", new TableInfo.Column("user_local_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("is_in_document_group", new TableInfo.Column("is_in_document_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("is_embedded", new TableInfo.Column("is_embedded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("is_draft_exist", new TableInfo.Column("is_draft_exist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("available_offile", new TableInfo.Column("available_offile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("document_group_id", new TableInfo.Column("document_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("consentelectronic_consent_id", new TableInfo.Column("consentelectronic_consent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("consentfield_invite_consent_id", new TableInfo.Column("consentfield_invite_consent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("consentelectronic_consent_text", new TableInfo.Column("consentelectronic_consent_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocument.put("consentelectronic_consent_status", new TableInfo.Column("consentelectronic_consent_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocument = new TableInfo("document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final TableInfo _existingDocument = TableInfo.read(db, "document");
        if (!_infoDocument.equals(_existingDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "document(com.meltadex.app.data.entity.DocumentLocal).\n"
                  + " Expected:\n" + _infoDocument + "\n"
                  + " Found:\n" + _existingDocument);
        }
        // The table name is upper case here exactly as it was created, and TableInfo.read is given
        // the same spelling.
        final HashMap<String, TableInfo.Column> _columnsDOCUMENTHIGHLIGHTTABLE = new HashMap<String, TableInfo.Column>(3);
        _columnsDOCUMENTHIGHLIGHTTABLE.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOCUMENTHIGHLIGHTTABLE.put("isUnHighlighted", new TableInfo.Column("isUnHighlighted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOCUMENTHIGHLIGHTTABLE.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDOCUMENTHIGHLIGHTTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDOCUMENTHIGHLIGHTTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDOCUMENTHIGHLIGHTTABLE = new TableInfo("DOCUMENT_HIGHLIGHT_TABLE", _columnsDOCUMENTHIGHLIGHTTABLE, _foreignKeysDOCUMENTHIGHLIGHTTABLE, _indicesDOCUMENTHIGHLIGHTTABLE);
        final TableInfo _existingDOCUMENTHIGHLIGHTTABLE = TableInfo.read(db, "DOCUMENT_HIGHLIGHT_TABLE");
        if (!_infoDOCUMENTHIGHLIGHTTABLE.equals(_existingDOCUMENTHIGHLIGHTTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "DOCUMENT_HIGHLIGHT_TABLE(com.meltadex.app.document_highlight.DocumentHighlightData).\n"
                  + " Expected:\n" + _infoDOCUMENTHIGHLIGHTTABLE + "\n"
                  + " Found:\n" + _existingDOCUMENTHIGHLIGHTTABLE);
        }
        // Only id carries a key position; document_id is an ordinary NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsRolesV2 = new HashMap<String, TableInfo.Column>(5);
        _columnsRolesV2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesV2.put("role_color_index", new TableInfo.Column("role_color_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesV2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesV2.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesV2.put("signing_order", new TableInfo.Column("signing_order", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRolesV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRolesV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRolesV2 = new TableInfo("roles_v2", _columnsRolesV2, _foreignKeysRolesV2, _indicesRolesV2);
        final TableInfo _existingRolesV2 = TableInfo.read(db, "roles_v2");
        if (!_infoRolesV2.equals(_existingRolesV2)) {
          return new RoomOpenHelper.ValidationResult(false, "roles_v2(com.meltadex.repositories.role.RoleLocalV2).\n"
                  + " Expected:\n" + _infoRolesV2 + "\n"
                  + " Found:\n" + _existingRolesV2);
        }
        // Key positions follow the PRIMARY KEY clause, not the put order: session_id 1,
        // document_id 2, type 3, is_draft 4, and user_id 0 because it is outside the key. Swapping
        // two positions, for example type to 4 and is_draft to 3, would fail validation even with
        // identical columns.
        final HashMap<String, TableInfo.Column> _columnsLocalDocumentsMetadata = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalDocumentsMetadata.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("type", new TableInfo.Column("type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("serialized_value", new TableInfo.Column("serialized_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("client_timestamp", new TableInfo.Column("client_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDocumentsMetadata.put("is_draft", new TableInfo.Column("is_draft", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalDocumentsMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalDocumentsMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalDocumentsMetadata = new TableInfo("local_documents_metadata", _columnsLocalDocumentsMetadata, _foreignKeysLocalDocumentsMetadata, _indicesLocalDocumentsMetadata);
        final TableInfo _existingLocalDocumentsMetadata = TableInfo.read(db, "local_documents_metadata");
        if (!_infoLocalDocumentsMetadata.equals(_existingLocalDocumentsMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "local_documents_metadata(com.meltadex.app.data.entity.DocumentMetadataLocal).\n"
                  + " Expected:\n" + _infoLocalDocumentsMetadata + "\n"
                  + " Found:\n" + _existingLocalDocumentsMetadata);
        }
        // id has key position 1 and sign has position 2, mirroring PRIMARY KEY(`id`, `sign`).
        final HashMap<String, TableInfo.Column> _columnsSigns = new HashMap<String, TableInfo.Column>(7);
        _columnsSigns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("sign", new TableInfo.Column("sign", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("is_temporary", new TableInfo.Column("is_temporary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSigns.put("created_timestamp", new TableInfo.Column("created_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSigns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSigns = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSigns = new TableInfo("signs", _columnsSigns, _foreignKeysSigns, _indicesSigns);
        final TableInfo _existingSigns = TableInfo.read(db, "signs");
        if (!_infoSigns.equals(_existingSigns)) {
          return new RoomOpenHelper.ValidationResult(false, "signs(com.meltadex.repositories.signs.metadata.MultiSignModel).\n"
                  + " Expected:\n" + _infoSigns + "\n"
                  + " Found:\n" + _existingSigns);
        }
        // available_offline is the one INTEGER column expected to be nullable here, along with the
        // two team columns.
        final HashMap<String, TableInfo.Column> _columnsFolderV2 = new HashMap<String, TableInfo.Column>(8);
        _columnsFolderV2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("team_id", new TableInfo.Column("team_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("team_name", new TableInfo.Column("team_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderV2.put("available_offline", new TableInfo.Column("available_offline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderV2 = new TableInfo("folder_v2", _columnsFolderV2, _foreignKeysFolderV2, _indicesFolderV2);
        final TableInfo _existingFolderV2 = TableInfo.read(db, "folder_v2");
        if (!_infoFolderV2.equals(_existingFolderV2)) {
          return new RoomOpenHelper.ValidationResult(false, "folder_v2(com.meltadex.app._sync_v2.folder.FolderLocalV2).\n"
                  + " Expected:\n" + _infoFolderV2 + "\n"
                  + " Found:\n" + _existingFolderV2);
        }
        // page_id is an INTEGER key on its own, and uri is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsPageState = new HashMap<String, TableInfo.Column>(6);
        _columnsPageState.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageState.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageState.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageState.put("pdf_index", new TableInfo.Column("pdf_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageState.put("current_index", new TableInfo.Column("current_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageState.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageState = new TableInfo("page_state", _columnsPageState, _foreignKeysPageState, _indicesPageState);
        final TableInfo _existingPageState = TableInfo.read(db, "page_state");
        if (!_infoPageState.equals(_existingPageState)) {
          return new RoomOpenHelper.ValidationResult(false, "page_state(com.meltadex.editor_core.engine.page_state.PageState).\n"
                  + " Expected:\n" + _infoPageState + "\n"
                  + " Found:\n" + _existingPageState);
        }
        // template_id is both the key and the only column that identifies a row; field_name is
        // plain NOT NULL text.
        final HashMap<String, TableInfo.Column> _columnsKioskNameConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsKioskNameConfig.put("template_id", new TableInfo.Column("template_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKioskNameConfig.put("field_name", new TableInfo.Column("field_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKioskNameConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKioskNameConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKioskNameConfig = new TableInfo("kiosk_name_config", _columnsKioskNameConfig, _foreignKeysKioskNameConfig, _indicesKioskNameConfig);
        final TableInfo _existingKioskNameConfig = TableInfo.read(db, "kiosk_name_config");
        if (!_infoKioskNameConfig.equals(_existingKioskNameConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "kiosk_name_config(com.meltadex.app.editor.kiosk_settings.name_config.data_base.KioskNameConfigEntity).\n"
                  + " Expected:\n" + _infoKioskNameConfig + "\n"
                  + " Found:\n" + _existingKioskNameConfig);
        }
        // The column check records type, nullability, key position and default, but not
        // AUTOINCREMENT, so this block looks only at id and raw_json as plain columns.
        final HashMap<String, TableInfo.Column> _columnsUSERTABLE = new HashMap<String, TableInfo.Column>(2);
        _columnsUSERTABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERTABLE.put("raw_json", new TableInfo.Column("raw_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUSERTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUSERTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUSERTABLE = new TableInfo("USER_TABLE", _columnsUSERTABLE, _foreignKeysUSERTABLE, _indicesUSERTABLE);
        final TableInfo _existingUSERTABLE = TableInfo.read(db, "USER_TABLE");
        if (!_infoUSERTABLE.equals(_existingUSERTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "USER_TABLE(com.meltadex.repositories.user_v2.UserEntity).\n"
                  + " Expected:\n" + _infoUSERTABLE + "\n"
                  + " Found:\n" + _existingUSERTABLE);
        }
        final HashMap<String, TableInfo.Column> _columnsLOCALUSERIDTABLE = new HashMap<String, TableInfo.Column>(2);
        _columnsLOCALUSERIDTABLE.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCALUSERIDTABLE.put("local_id", new TableInfo.Column("local_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLOCALUSERIDTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLOCALUSERIDTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLOCALUSERIDTABLE = new TableInfo("LOCAL_USER_ID_TABLE", _columnsLOCALUSERIDTABLE, _foreignKeysLOCALUSERIDTABLE, _indicesLOCALUSERIDTABLE);
        final TableInfo _existingLOCALUSERIDTABLE = TableInfo.read(db, "LOCAL_USER_ID_TABLE");
        if (!_infoLOCALUSERIDTABLE.equals(_existingLOCALUSERIDTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "LOCAL_USER_ID_TABLE(com.meltadex.repositories.user_v2.LocalUserIdentifierEntity).\n"
                  + " Expected:\n" + _infoLOCALUSERIDTABLE + "\n"
                  + " Found:\n" + _existingLOCALUSERIDTABLE);
        }
        // updated_timestamp is expected with the default text "0", the literal from DEFAULT 0 in
        // the CREATE statement; a column created without that default would fail here.
        final HashMap<String, TableInfo.Column> _columnsEditorSession = new HashMap<String, TableInfo.Column>(6);
        _columnsEditorSession.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorSession.put("doc_id", new TableInfo.Column("doc_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorSession.put("updated_timestamp", new TableInfo.Column("updated_timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorSession.put("document_name", new TableInfo.Column("document_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorSession.put("session_type", new TableInfo.Column("session_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorSession.put("session_progression", new TableInfo.Column("session_progression", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEditorSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEditorSession = new HashSet<TableInfo.Index>(1);
        // Expects the unique index on doc_id under its exact name, in ascending order; the true
        // argument is the unique flag.
        _indicesEditorSession.add(new TableInfo.Index("index_editor_session_doc_id", true, Arrays.asList("doc_id"), Arrays.asList("ASC")));
        final TableInfo _infoEditorSession = new TableInfo("editor_session", _columnsEditorSession, _foreignKeysEditorSession, _indicesEditorSession);
        final TableInfo _existingEditorSession = TableInfo.read(db, "editor_session");
        if (!_infoEditorSession.equals(_existingEditorSession)) {
          return new RoomOpenHelper.ValidationResult(false, "editor_session(com.meltadex.app.editor.database.entities.EditorSession).\n"
                  + " Expected:\n" + _infoEditorSession + "\n"
                  + " Found:\n" + _existingEditorSession);
        }
        final HashMap<String, TableInfo.Column> _columnsEditorPermission = new HashMap<String, TableInfo.Column>(3);
        _columnsEditorPermission.put("permission_id", new TableInfo.Column("permission_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorPermission.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEditorPermission.put("permission", new TableInfo.Column("permission", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // editor_permission is the first table here expected to have a foreign key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEditorPermission = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns, and the referenced columns, paired by list position.
        _foreignKeysEditorPermission.add(new TableInfo.ForeignKey("editor_session", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("session_id")));
        final HashSet<TableInfo.Index> _indicesEditorPermission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEditorPermission = new TableInfo("editor_permission", _columnsEditorPermission, _foreignKeysEditorPermission, _indicesEditorPermission);
        final TableInfo _existingEditorPermission = TableInfo.read(db, "editor_permission");
        if (!_infoEditorPermission.equals(_existingEditorPermission)) {
          return new RoomOpenHelper.ValidationResult(false, "editor_permission(com.meltadex.app.editor.database.entities.EditorPermission).\n"
                  + " Expected:\n" + _infoEditorPermission + "\n"
                  + " Found:\n" + _existingEditorPermission);
        }
        // Nineteen columns, shared one for one with the temporary twin checked next; id and
        // document_id form the key, in that order.
        final HashMap<String, TableInfo.Column> _columnsFieldEntityPersistent = new HashMap<String, TableInfo.Column>(19);
        _columnsFieldEntityPersistent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("role_id", new TableInfo.Column("role_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text is the two-character SQL literal for an empty string, matching DEFAULT
        // '' in the CREATE statement.
        _columnsFieldEntityPersistent.put("role_name", new TableInfo.Column("role_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("is_available", new TableInfo.Column("is_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("condition", new TableInfo.Column("condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("field_type", new TableInfo.Column("field_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityPersistent.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldEntityPersistent = new TableInfo("field_entity_persistent", _columnsFieldEntityPersistent, _foreignKeysFieldEntityPersistent, _indicesFieldEntityPersistent);
        final TableInfo _existingFieldEntityPersistent = TableInfo.read(db, "field_entity_persistent");
        if (!_infoFieldEntityPersistent.equals(_existingFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "field_entity_persistent(com.meltadex.app.editor.database.entities.fields.FieldEntityPersistent).\n"
                  + " Expected:\n" + _infoFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingFieldEntityPersistent);
        }
        // Same expectations as the persistent field table, under the temporary name and entity.
        final HashMap<String, TableInfo.Column> _columnsFieldEntityTemporary = new HashMap<String, TableInfo.Column>(19);
        _columnsFieldEntityTemporary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("role_id", new TableInfo.Column("role_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("role_name", new TableInfo.Column("role_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("is_available", new TableInfo.Column("is_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("condition", new TableInfo.Column("condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("field_type", new TableInfo.Column("field_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntityTemporary.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldEntityTemporary = new TableInfo("field_entity_temporary", _columnsFieldEntityTemporary, _foreignKeysFieldEntityTemporary, _indicesFieldEntityTemporary);
        final TableInfo _existingFieldEntityTemporary = TableInfo.read(db, "field_entity_temporary");
        if (!_infoFieldEntityTemporary.equals(_existingFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "field_entity_temporary(com.meltadex.app.editor.database.entities.fields.FieldEntityTemporary).\n"
                  + " Expected:\n" + _infoFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingFieldEntityTemporary);
        }
        // Tool expectations mirror the field ones, but swap tool_id for a nullable field_id and
        // add type, created and timestamp.
        final HashMap<String, TableInfo.Column> _columnsToolEntityPersistent = new HashMap<String, TableInfo.Column>(15);
        _columnsToolEntityPersistent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityPersistent.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToolEntityPersistent = new TableInfo("tool_entity_persistent", _columnsToolEntityPersistent, _foreignKeysToolEntityPersistent, _indicesToolEntityPersistent);
        final TableInfo _existingToolEntityPersistent = TableInfo.read(db, "tool_entity_persistent");
        if (!_infoToolEntityPersistent.equals(_existingToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.ToolEntityPersistent).\n"
                  + " Expected:\n" + _infoToolEntityPersistent + "\n"
                  + " Found:\n" + _existingToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsToolEntityTemporary = new HashMap<String, TableInfo.Column>(15);
        _columnsToolEntityTemporary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolEntityTemporary.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToolEntityTemporary = new TableInfo("tool_entity_temporary", _columnsToolEntityTemporary, _foreignKeysToolEntityTemporary, _indicesToolEntityTemporary);
        final TableInfo _existingToolEntityTemporary = TableInfo.read(db, "tool_entity_temporary");
        if (!_infoToolEntityTemporary.equals(_existingToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.ToolEntityTemporary).\n"
                  + " Expected:\n" + _infoToolEntityTemporary + "\n"
                  + " Found:\n" + _existingToolEntityTemporary);
        }
        // Field child tables are keyed by (field_id, document_id), the same pair their foreign key
        // uses.
        final HashMap<String, TableInfo.Column> _columnsAttachmentFieldEntityPersistent = new HashMap<String, TableInfo.Column>(3);
        _columnsAttachmentFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentFieldEntityPersistent.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        // field_id lines up with the parent's id and document_id with the parent's document_id,
        // because the two lists pair by position.
        _foreignKeysAttachmentFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentFieldEntityPersistent = new TableInfo("attachment_field_entity_persistent", _columnsAttachmentFieldEntityPersistent, _foreignKeysAttachmentFieldEntityPersistent, _indicesAttachmentFieldEntityPersistent);
        final TableInfo _existingAttachmentFieldEntityPersistent = TableInfo.read(db, "attachment_field_entity_persistent");
        if (!_infoAttachmentFieldEntityPersistent.equals(_existingAttachmentFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.AttachmentFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoAttachmentFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingAttachmentFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachmentFieldEntityTemporary = new HashMap<String, TableInfo.Column>(3);
        _columnsAttachmentFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentFieldEntityTemporary.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentFieldEntityTemporary = new TableInfo("attachment_field_entity_temporary", _columnsAttachmentFieldEntityTemporary, _foreignKeysAttachmentFieldEntityTemporary, _indicesAttachmentFieldEntityTemporary);
        final TableInfo _existingAttachmentFieldEntityTemporary = TableInfo.read(db, "attachment_field_entity_temporary");
        if (!_infoAttachmentFieldEntityTemporary.equals(_existingAttachmentFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.AttachmentFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoAttachmentFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingAttachmentFieldEntityTemporary);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckmarkFieldEntityPersistent = new HashMap<String, TableInfo.Column>(3);
        _columnsCheckmarkFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkFieldEntityPersistent.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckmarkFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckmarkFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesCheckmarkFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckmarkFieldEntityPersistent = new TableInfo("checkmark_field_entity_persistent", _columnsCheckmarkFieldEntityPersistent, _foreignKeysCheckmarkFieldEntityPersistent, _indicesCheckmarkFieldEntityPersistent);
        final TableInfo _existingCheckmarkFieldEntityPersistent = TableInfo.read(db, "checkmark_field_entity_persistent");
        if (!_infoCheckmarkFieldEntityPersistent.equals(_existingCheckmarkFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "checkmark_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.CheckmarkFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoCheckmarkFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingCheckmarkFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckmarkFieldEntityTemporary = new HashMap<String, TableInfo.Column>(3);
        _columnsCheckmarkFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkFieldEntityTemporary.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckmarkFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckmarkFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesCheckmarkFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckmarkFieldEntityTemporary = new TableInfo("checkmark_field_entity_temporary", _columnsCheckmarkFieldEntityTemporary, _foreignKeysCheckmarkFieldEntityTemporary, _indicesCheckmarkFieldEntityTemporary);
        final TableInfo _existingCheckmarkFieldEntityTemporary = TableInfo.read(db, "checkmark_field_entity_temporary");
        if (!_infoCheckmarkFieldEntityTemporary.equals(_existingCheckmarkFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "checkmark_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.CheckmarkFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoCheckmarkFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingCheckmarkFieldEntityTemporary);
        }
        final HashMap<String, TableInfo.Column> _columnsDropdownFieldEntityPersistent = new HashMap<String, TableInfo.Column>(5);
        _columnsDropdownFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityPersistent.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityPersistent.put("pre_selected_option", new TableInfo.Column("pre_selected_option", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityPersistent.put("is_custom_option_allowed", new TableInfo.Column("is_custom_option_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDropdownFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDropdownFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesDropdownFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDropdownFieldEntityPersistent = new TableInfo("dropdown_field_entity_persistent", _columnsDropdownFieldEntityPersistent, _foreignKeysDropdownFieldEntityPersistent, _indicesDropdownFieldEntityPersistent);
        final TableInfo _existingDropdownFieldEntityPersistent = TableInfo.read(db, "dropdown_field_entity_persistent");
        if (!_infoDropdownFieldEntityPersistent.equals(_existingDropdownFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "dropdown_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.DropdownFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoDropdownFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingDropdownFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsDropdownFieldEntityTemporary = new HashMap<String, TableInfo.Column>(5);
        _columnsDropdownFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityTemporary.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityTemporary.put("pre_selected_option", new TableInfo.Column("pre_selected_option", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownFieldEntityTemporary.put("is_custom_option_allowed", new TableInfo.Column("is_custom_option_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDropdownFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDropdownFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesDropdownFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDropdownFieldEntityTemporary = new TableInfo("dropdown_field_entity_temporary", _columnsDropdownFieldEntityTemporary, _foreignKeysDropdownFieldEntityTemporary, _indicesDropdownFieldEntityTemporary);
        final TableInfo _existingDropdownFieldEntityTemporary = TableInfo.read(db, "dropdown_field_entity_temporary");
        if (!_infoDropdownFieldEntityTemporary.equals(_existingDropdownFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "dropdown_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.DropdownFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoDropdownFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingDropdownFieldEntityTemporary);
        }
        // Positions differ from the put order: dropdown_option_id 1, dropdown_field_id 2,
        // dropdown_option_document_id 3, as in the PRIMARY KEY clause of the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDropdownOptionEntityPersistent = new HashMap<String, TableInfo.Column>(6);
        _columnsDropdownOptionEntityPersistent.put("dropdown_option_id", new TableInfo.Column("dropdown_option_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityPersistent.put("dropdown_option_document_id", new TableInfo.Column("dropdown_option_document_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityPersistent.put("dropdown_field_id", new TableInfo.Column("dropdown_field_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityPersistent.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityPersistent.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityPersistent.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDropdownOptionEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        // The local columns are listed field id first and document id second, to line up with
        // field_id and document_id in the parent key.
        _foreignKeysDropdownOptionEntityPersistent.add(new TableInfo.ForeignKey("dropdown_field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("dropdown_field_id", "dropdown_option_document_id"), Arrays.asList("field_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesDropdownOptionEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDropdownOptionEntityPersistent = new TableInfo("dropdown_option_entity_persistent", _columnsDropdownOptionEntityPersistent, _foreignKeysDropdownOptionEntityPersistent, _indicesDropdownOptionEntityPersistent);
        final TableInfo _existingDropdownOptionEntityPersistent = TableInfo.read(db, "dropdown_option_entity_persistent");
        if (!_infoDropdownOptionEntityPersistent.equals(_existingDropdownOptionEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "dropdown_option_entity_persistent(com.meltadex.app.editor.database.entities.fields.DropdownOptionPersistentEntity).\n"
                  + " Expected:\n" + _infoDropdownOptionEntityPersistent + "\n"
                  + " Found:\n" + _existingDropdownOptionEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsDropdownOptionEntityTemporary = new HashMap<String, TableInfo.Column>(6);
        _columnsDropdownOptionEntityTemporary.put("dropdown_option_id", new TableInfo.Column("dropdown_option_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityTemporary.put("dropdown_option_document_id", new TableInfo.Column("dropdown_option_document_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityTemporary.put("dropdown_field_id", new TableInfo.Column("dropdown_field_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityTemporary.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityTemporary.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropdownOptionEntityTemporary.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDropdownOptionEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDropdownOptionEntityTemporary.add(new TableInfo.ForeignKey("dropdown_field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("dropdown_field_id", "dropdown_option_document_id"), Arrays.asList("field_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesDropdownOptionEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDropdownOptionEntityTemporary = new TableInfo("dropdown_option_entity_temporary", _columnsDropdownOptionEntityTemporary, _foreignKeysDropdownOptionEntityTemporary, _indicesDropdownOptionEntityTemporary);
        final TableInfo _existingDropdownOptionEntityTemporary = TableInfo.read(db, "dropdown_option_entity_temporary");
        if (!_infoDropdownOptionEntityTemporary.equals(_existingDropdownOptionEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "dropdown_option_entity_temporary(com.meltadex.app.editor.database.entities.fields.DropdownOptionTemporaryEntity).\n"
                  + " Expected:\n" + _infoDropdownOptionEntityTemporary + "\n"
                  + " Found:\n" + _existingDropdownOptionEntityTemporary);
        }
        final HashMap<String, TableInfo.Column> _columnsFormulaFieldEntityPersistent = new HashMap<String, TableInfo.Column>(15);
        _columnsFormulaFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("formula", new TableInfo.Column("formula", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("precision", new TableInfo.Column("precision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityPersistent.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormulaFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFormulaFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesFormulaFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormulaFieldEntityPersistent = new TableInfo("formula_field_entity_persistent", _columnsFormulaFieldEntityPersistent, _foreignKeysFormulaFieldEntityPersistent, _indicesFormulaFieldEntityPersistent);
        final TableInfo _existingFormulaFieldEntityPersistent = TableInfo.read(db, "formula_field_entity_persistent");
        if (!_infoFormulaFieldEntityPersistent.equals(_existingFormulaFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "formula_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.FormulaFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoFormulaFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingFormulaFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsFormulaFieldEntityTemporary = new HashMap<String, TableInfo.Column>(15);
        _columnsFormulaFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("formula", new TableInfo.Column("formula", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("precision", new TableInfo.Column("precision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormulaFieldEntityTemporary.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormulaFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFormulaFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesFormulaFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormulaFieldEntityTemporary = new TableInfo("formula_field_entity_temporary", _columnsFormulaFieldEntityTemporary, _foreignKeysFormulaFieldEntityTemporary, _indicesFormulaFieldEntityTemporary);
        final TableInfo _existingFormulaFieldEntityTemporary = TableInfo.read(db, "formula_field_entity_temporary");
        if (!_infoFormulaFieldEntityTemporary.equals(_existingFormulaFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "formula_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.FormulaFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoFormulaFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingFormulaFieldEntityTemporary);
        }
        // Only the two key columns are expected; the row serves as the parent for the radio items
        // checked below.
        final HashMap<String, TableInfo.Column> _columnsRadioGroupFieldEntityPersistent = new HashMap<String, TableInfo.Column>(2);
        _columnsRadioGroupFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioGroupFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioGroupFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioGroupFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioGroupFieldEntityPersistent = new TableInfo("radio_group_field_entity_persistent", _columnsRadioGroupFieldEntityPersistent, _foreignKeysRadioGroupFieldEntityPersistent, _indicesRadioGroupFieldEntityPersistent);
        final TableInfo _existingRadioGroupFieldEntityPersistent = TableInfo.read(db, "radio_group_field_entity_persistent");
        if (!_infoRadioGroupFieldEntityPersistent.equals(_existingRadioGroupFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_group_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.RadioGroupFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoRadioGroupFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingRadioGroupFieldEntityPersistent);
        }
        // Checked under the temperary spelling, the same name used by the create, drop, tracker
        // and clear lists.
        final HashMap<String, TableInfo.Column> _columnsRadioGroupFieldEntityTemperary = new HashMap<String, TableInfo.Column>(2);
        _columnsRadioGroupFieldEntityTemperary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupFieldEntityTemperary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioGroupFieldEntityTemperary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioGroupFieldEntityTemperary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioGroupFieldEntityTemperary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioGroupFieldEntityTemperary = new TableInfo("radio_group_field_entity_temperary", _columnsRadioGroupFieldEntityTemperary, _foreignKeysRadioGroupFieldEntityTemperary, _indicesRadioGroupFieldEntityTemperary);
        final TableInfo _existingRadioGroupFieldEntityTemperary = TableInfo.read(db, "radio_group_field_entity_temperary");
        if (!_infoRadioGroupFieldEntityTemperary.equals(_existingRadioGroupFieldEntityTemperary)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_group_field_entity_temperary(com.meltadex.app.editor.database.entities.fields.RadioGroupFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoRadioGroupFieldEntityTemperary + "\n"
                  + " Found:\n" + _existingRadioGroupFieldEntityTemperary);
        }
        // Items are keyed by three columns: their own id, then the group field id and the document
        // id, which also form the foreign key.
        final HashMap<String, TableInfo.Column> _columnsRadioItemEntityPersistent = new HashMap<String, TableInfo.Column>(14);
        _columnsRadioItemEntityPersistent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("item_field_id", new TableInfo.Column("item_field_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("radio_item_document_id", new TableInfo.Column("radio_item_document_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityPersistent.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioItemEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioItemEntityPersistent.add(new TableInfo.ForeignKey("radio_group_field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("item_field_id", "radio_item_document_id"), Arrays.asList("field_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioItemEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioItemEntityPersistent = new TableInfo("radio_item_entity_persistent", _columnsRadioItemEntityPersistent, _foreignKeysRadioItemEntityPersistent, _indicesRadioItemEntityPersistent);
        final TableInfo _existingRadioItemEntityPersistent = TableInfo.read(db, "radio_item_entity_persistent");
        if (!_infoRadioItemEntityPersistent.equals(_existingRadioItemEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_item_entity_persistent(com.meltadex.app.editor.database.entities.fields.RadioItemFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoRadioItemEntityPersistent + "\n"
                  + " Found:\n" + _existingRadioItemEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioItemEntityTemporary = new HashMap<String, TableInfo.Column>(14);
        _columnsRadioItemEntityTemporary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("item_field_id", new TableInfo.Column("item_field_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("radio_item_document_id", new TableInfo.Column("radio_item_document_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemEntityTemporary.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioItemEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        // References the temperary-spelled group table, matching the CREATE statement for
        // radio_item_entity_temporary.
        _foreignKeysRadioItemEntityTemporary.add(new TableInfo.ForeignKey("radio_group_field_entity_temperary", "CASCADE", "CASCADE", Arrays.asList("item_field_id", "radio_item_document_id"), Arrays.asList("field_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioItemEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioItemEntityTemporary = new TableInfo("radio_item_entity_temporary", _columnsRadioItemEntityTemporary, _foreignKeysRadioItemEntityTemporary, _indicesRadioItemEntityTemporary);
        final TableInfo _existingRadioItemEntityTemporary = TableInfo.read(db, "radio_item_entity_temporary");
        if (!_infoRadioItemEntityTemporary.equals(_existingRadioItemEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_item_entity_temporary(com.meltadex.app.editor.database.entities.fields.RadioItemFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoRadioItemEntityTemporary + "\n"
                  + " Found:\n" + _existingRadioItemEntityTemporary);
        }
        // Signature fields expect only the key pair plus two NOT NULL text columns.
        final HashMap<String, TableInfo.Column> _columnsSignatureFieldEntityPersistent = new HashMap<String, TableInfo.Column>(4);
        _columnsSignatureFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityPersistent.put("sign_type", new TableInfo.Column("sign_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityPersistent.put("filling_modes", new TableInfo.Column("filling_modes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignatureFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSignatureFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesSignatureFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignatureFieldEntityPersistent = new TableInfo("signature_field_entity_persistent", _columnsSignatureFieldEntityPersistent, _foreignKeysSignatureFieldEntityPersistent, _indicesSignatureFieldEntityPersistent);
        final TableInfo _existingSignatureFieldEntityPersistent = TableInfo.read(db, "signature_field_entity_persistent");
        if (!_infoSignatureFieldEntityPersistent.equals(_existingSignatureFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "signature_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.SignatureFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoSignatureFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingSignatureFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsSignatureFieldEntityTemporary = new HashMap<String, TableInfo.Column>(4);
        _columnsSignatureFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityTemporary.put("sign_type", new TableInfo.Column("sign_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureFieldEntityTemporary.put("filling_modes", new TableInfo.Column("filling_modes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignatureFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSignatureFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesSignatureFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignatureFieldEntityTemporary = new TableInfo("signature_field_entity_temporary", _columnsSignatureFieldEntityTemporary, _foreignKeysSignatureFieldEntityTemporary, _indicesSignatureFieldEntityTemporary);
        final TableInfo _existingSignatureFieldEntityTemporary = TableInfo.read(db, "signature_field_entity_temporary");
        if (!_infoSignatureFieldEntityTemporary.equals(_existingSignatureFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "signature_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.SignatureFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoSignatureFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingSignatureFieldEntityTemporary);
        }
        // Sixteen columns. Compared with the formula layout, formula and precision give way to
        // pre_filled_value, validator_id and is_date_locked, and the styling columns stay the
        // same.
        final HashMap<String, TableInfo.Column> _columnsTextFieldEntityPersistent = new HashMap<String, TableInfo.Column>(16);
        _columnsTextFieldEntityPersistent.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("pre_filled_value", new TableInfo.Column("pre_filled_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("validator_id", new TableInfo.Column("validator_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("is_date_locked", new TableInfo.Column("is_date_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityPersistent.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextFieldEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTextFieldEntityPersistent.add(new TableInfo.ForeignKey("field_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesTextFieldEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextFieldEntityPersistent = new TableInfo("text_field_entity_persistent", _columnsTextFieldEntityPersistent, _foreignKeysTextFieldEntityPersistent, _indicesTextFieldEntityPersistent);
        final TableInfo _existingTextFieldEntityPersistent = TableInfo.read(db, "text_field_entity_persistent");
        if (!_infoTextFieldEntityPersistent.equals(_existingTextFieldEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "text_field_entity_persistent(com.meltadex.app.editor.database.entities.fields.TextFieldPersistentEntity).\n"
                  + " Expected:\n" + _infoTextFieldEntityPersistent + "\n"
                  + " Found:\n" + _existingTextFieldEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsTextFieldEntityTemporary = new HashMap<String, TableInfo.Column>(16);
        _columnsTextFieldEntityTemporary.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("pre_filled_value", new TableInfo.Column("pre_filled_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("validator_id", new TableInfo.Column("validator_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("is_date_locked", new TableInfo.Column("is_date_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextFieldEntityTemporary.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextFieldEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTextFieldEntityTemporary.add(new TableInfo.ForeignKey("field_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("field_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesTextFieldEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextFieldEntityTemporary = new TableInfo("text_field_entity_temporary", _columnsTextFieldEntityTemporary, _foreignKeysTextFieldEntityTemporary, _indicesTextFieldEntityTemporary);
        final TableInfo _existingTextFieldEntityTemporary = TableInfo.read(db, "text_field_entity_temporary");
        if (!_infoTextFieldEntityTemporary.equals(_existingTextFieldEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "text_field_entity_temporary(com.meltadex.app.editor.database.entities.fields.TextFieldTemporaryEntity).\n"
                  + " Expected:\n" + _infoTextFieldEntityTemporary + "\n"
                  + " Found:\n" + _existingTextFieldEntityTemporary);
        }
        // Attachment tools expect four NOT NULL text columns after the (tool_id, document_id) key.
        final HashMap<String, TableInfo.Column> _columnsAttachmentToolEntityPersistent = new HashMap<String, TableInfo.Column>(6);
        _columnsAttachmentToolEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityPersistent.put("original_file_name", new TableInfo.Column("original_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityPersistent.put("server_file_name", new TableInfo.Column("server_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityPersistent.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityPersistent.put("role_id", new TableInfo.Column("role_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentToolEntityPersistent.add(new TableInfo.ForeignKey("tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentToolEntityPersistent = new TableInfo("attachment_tool_entity_persistent", _columnsAttachmentToolEntityPersistent, _foreignKeysAttachmentToolEntityPersistent, _indicesAttachmentToolEntityPersistent);
        final TableInfo _existingAttachmentToolEntityPersistent = TableInfo.read(db, "attachment_tool_entity_persistent");
        if (!_infoAttachmentToolEntityPersistent.equals(_existingAttachmentToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.AttachmentToolPersistentEntity).\n"
                  + " Expected:\n" + _infoAttachmentToolEntityPersistent + "\n"
                  + " Found:\n" + _existingAttachmentToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachmentToolEntityTemporary = new HashMap<String, TableInfo.Column>(6);
        _columnsAttachmentToolEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityTemporary.put("original_file_name", new TableInfo.Column("original_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityTemporary.put("server_file_name", new TableInfo.Column("server_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityTemporary.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentToolEntityTemporary.put("role_id", new TableInfo.Column("role_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentToolEntityTemporary.add(new TableInfo.ForeignKey("tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentToolEntityTemporary = new TableInfo("attachment_tool_entity_temporary", _columnsAttachmentToolEntityTemporary, _foreignKeysAttachmentToolEntityTemporary, _indicesAttachmentToolEntityTemporary);
        final TableInfo _existingAttachmentToolEntityTemporary = TableInfo.read(db, "attachment_tool_entity_temporary");
        if (!_infoAttachmentToolEntityTemporary.equals(_existingAttachmentToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.AttachmentToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoAttachmentToolEntityTemporary + "\n"
                  + " Found:\n" + _existingAttachmentToolEntityTemporary);
        }
        // Checkmark tools expect nothing beyond the key pair.
        final HashMap<String, TableInfo.Column> _columnsCheckmarkToolEntityPersistent = new HashMap<String, TableInfo.Column>(2);
        _columnsCheckmarkToolEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckmarkToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckmarkToolEntityPersistent.add(new TableInfo.ForeignKey("tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesCheckmarkToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckmarkToolEntityPersistent = new TableInfo("checkmark_tool_entity_persistent", _columnsCheckmarkToolEntityPersistent, _foreignKeysCheckmarkToolEntityPersistent, _indicesCheckmarkToolEntityPersistent);
        final TableInfo _existingCheckmarkToolEntityPersistent = TableInfo.read(db, "checkmark_tool_entity_persistent");
        if (!_infoCheckmarkToolEntityPersistent.equals(_existingCheckmarkToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "checkmark_tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.CheckmarkToolPersistentEntity).\n"
                  + " Expected:\n" + _infoCheckmarkToolEntityPersistent + "\n"
                  + " Found:\n" + _existingCheckmarkToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckmarkToolEntityTemporary = new HashMap<String, TableInfo.Column>(2);
        _columnsCheckmarkToolEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckmarkToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckmarkToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckmarkToolEntityTemporary.add(new TableInfo.ForeignKey("tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesCheckmarkToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckmarkToolEntityTemporary = new TableInfo("checkmark_tool_entity_temporary", _columnsCheckmarkToolEntityTemporary, _foreignKeysCheckmarkToolEntityTemporary, _indicesCheckmarkToolEntityTemporary);
        final TableInfo _existingCheckmarkToolEntityTemporary = TableInfo.read(db, "checkmark_tool_entity_temporary");
        if (!_infoCheckmarkToolEntityTemporary.equals(_existingCheckmarkToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "checkmark_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.CheckmarkToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoCheckmarkToolEntityTemporary + "\n"
                  + " Found:\n" + _existingCheckmarkToolEntityTemporary);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioGroupToolEntityPersistent = new HashMap<String, TableInfo.Column>(3);
        _columnsRadioGroupToolEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupToolEntityPersistent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioGroupToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioGroupToolEntityPersistent.add(new TableInfo.ForeignKey("tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioGroupToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioGroupToolEntityPersistent = new TableInfo("radio_group_tool_entity_persistent", _columnsRadioGroupToolEntityPersistent, _foreignKeysRadioGroupToolEntityPersistent, _indicesRadioGroupToolEntityPersistent);
        final TableInfo _existingRadioGroupToolEntityPersistent = TableInfo.read(db, "radio_group_tool_entity_persistent");
        if (!_infoRadioGroupToolEntityPersistent.equals(_existingRadioGroupToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_group_tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.RadioGroupToolPersistentEntity).\n"
                  + " Expected:\n" + _infoRadioGroupToolEntityPersistent + "\n"
                  + " Found:\n" + _existingRadioGroupToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioGroupToolEntityTemporary = new HashMap<String, TableInfo.Column>(3);
        _columnsRadioGroupToolEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGroupToolEntityTemporary.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioGroupToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioGroupToolEntityTemporary.add(new TableInfo.ForeignKey("tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioGroupToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioGroupToolEntityTemporary = new TableInfo("radio_group_tool_entity_temporary", _columnsRadioGroupToolEntityTemporary, _foreignKeysRadioGroupToolEntityTemporary, _indicesRadioGroupToolEntityTemporary);
        final TableInfo _existingRadioGroupToolEntityTemporary = TableInfo.read(db, "radio_group_tool_entity_temporary");
        if (!_infoRadioGroupToolEntityTemporary.equals(_existingRadioGroupToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_group_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.RadioGroupToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoRadioGroupToolEntityTemporary + "\n"
                  + " Found:\n" + _existingRadioGroupToolEntityTemporary);
        }
        // request_id is the only column expected to be nullable for signature tools.
        final HashMap<String, TableInfo.Column> _columnsSignatureToolEntityPersistent = new HashMap<String, TableInfo.Column>(6);
        _columnsSignatureToolEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityPersistent.put("sign_type", new TableInfo.Column("sign_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityPersistent.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityPersistent.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityPersistent.put("filling_modes", new TableInfo.Column("filling_modes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignatureToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSignatureToolEntityPersistent.add(new TableInfo.ForeignKey("tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesSignatureToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignatureToolEntityPersistent = new TableInfo("signature_tool_entity_persistent", _columnsSignatureToolEntityPersistent, _foreignKeysSignatureToolEntityPersistent, _indicesSignatureToolEntityPersistent);
        final TableInfo _existingSignatureToolEntityPersistent = TableInfo.read(db, "signature_tool_entity_persistent");
        if (!_infoSignatureToolEntityPersistent.equals(_existingSignatureToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "signature_tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.SignatureToolPersistentEntity).\n"
                  + " Expected:\n" + _infoSignatureToolEntityPersistent + "\n"
                  + " Found:\n" + _existingSignatureToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsSignatureToolEntityTemporary = new HashMap<String, TableInfo.Column>(6);
        _columnsSignatureToolEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityTemporary.put("sign_type", new TableInfo.Column("sign_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityTemporary.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityTemporary.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSignatureToolEntityTemporary.put("filling_modes", new TableInfo.Column("filling_modes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignatureToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSignatureToolEntityTemporary.add(new TableInfo.ForeignKey("tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesSignatureToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignatureToolEntityTemporary = new TableInfo("signature_tool_entity_temporary", _columnsSignatureToolEntityTemporary, _foreignKeysSignatureToolEntityTemporary, _indicesSignatureToolEntityTemporary);
        final TableInfo _existingSignatureToolEntityTemporary = TableInfo.read(db, "signature_tool_entity_temporary");
        if (!_infoSignatureToolEntityTemporary.equals(_existingSignatureToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "signature_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.SignatureToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoSignatureToolEntityTemporary + "\n"
                  + " Found:\n" + _existingSignatureToolEntityTemporary);
        }
        // Text tool expectations reuse the text field styling columns, with value and timestamp
        // instead of label and pre_filled_value.
        final HashMap<String, TableInfo.Column> _columnsTextToolEntityPersistent = new HashMap<String, TableInfo.Column>(16);
        _columnsTextToolEntityPersistent.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("validator_id", new TableInfo.Column("validator_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp is expected to be nullable here, unlike the timestamp in the tool entity
        // tables.
        _columnsTextToolEntityPersistent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("is_date_locked", new TableInfo.Column("is_date_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityPersistent.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextToolEntityPersistent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTextToolEntityPersistent.add(new TableInfo.ForeignKey("tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesTextToolEntityPersistent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextToolEntityPersistent = new TableInfo("text_tool_entity_persistent", _columnsTextToolEntityPersistent, _foreignKeysTextToolEntityPersistent, _indicesTextToolEntityPersistent);
        final TableInfo _existingTextToolEntityPersistent = TableInfo.read(db, "text_tool_entity_persistent");
        if (!_infoTextToolEntityPersistent.equals(_existingTextToolEntityPersistent)) {
          return new RoomOpenHelper.ValidationResult(false, "text_tool_entity_persistent(com.meltadex.app.editor.database.entities.tools.TextToolPersistentEntity).\n"
                  + " Expected:\n" + _infoTextToolEntityPersistent + "\n"
                  + " Found:\n" + _existingTextToolEntityPersistent);
        }
        final HashMap<String, TableInfo.Column> _columnsTextToolEntityTemporary = new HashMap<String, TableInfo.Column>(16);
        _columnsTextToolEntityTemporary.put("tool_id", new TableInfo.Column("tool_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("validator_id", new TableInfo.Column("validator_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("is_date_locked", new TableInfo.Column("is_date_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("font_name", new TableInfo.Column("font_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("horizontal_alignment", new TableInfo.Column("horizontal_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("vertical_alignment", new TableInfo.Column("vertical_alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("bold", new TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("italic", new TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("underline", new TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("max_lines", new TableInfo.Column("max_lines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextToolEntityTemporary.put("max_char", new TableInfo.Column("max_char", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTextToolEntityTemporary.add(new TableInfo.ForeignKey("tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_id", "document_id"), Arrays.asList("id", "document_id")));
        final HashSet<TableInfo.Index> _indicesTextToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextToolEntityTemporary = new TableInfo("text_tool_entity_temporary", _columnsTextToolEntityTemporary, _foreignKeysTextToolEntityTemporary, _indicesTextToolEntityTemporary);
        final TableInfo _existingTextToolEntityTemporary = TableInfo.read(db, "text_tool_entity_temporary");
        if (!_infoTextToolEntityTemporary.equals(_existingTextToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "text_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.TextToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoTextToolEntityTemporary + "\n"
                  + " Found:\n" + _existingTextToolEntityTemporary);
        }
        // The third key column is document_id_, trailing underscore included; reading it as
        // document_id would not match.
        final HashMap<String, TableInfo.Column> _columnsRadioItemToolEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsRadioItemToolEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("tool_item_id", new TableInfo.Column("tool_item_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("document_id_", new TableInfo.Column("document_id_", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntity.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioItemToolEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The persistent radio tool items reference radio_group_tool_entity_persistent, pairing
        // tool_item_id with tool_id and document_id_ with document_id.
        _foreignKeysRadioItemToolEntity.add(new TableInfo.ForeignKey("radio_group_tool_entity_persistent", "CASCADE", "CASCADE", Arrays.asList("tool_item_id", "document_id_"), Arrays.asList("tool_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioItemToolEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioItemToolEntity = new TableInfo("radio_item_tool_entity", _columnsRadioItemToolEntity, _foreignKeysRadioItemToolEntity, _indicesRadioItemToolEntity);
        final TableInfo _existingRadioItemToolEntity = TableInfo.read(db, "radio_item_tool_entity");
        if (!_infoRadioItemToolEntity.equals(_existingRadioItemToolEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_item_tool_entity(com.meltadex.app.editor.database.entities.tools.RadioItemToolPersistentEntity).\n"
                  + " Expected:\n" + _infoRadioItemToolEntity + "\n"
                  + " Found:\n" + _existingRadioItemToolEntity);
        }
        // Same expectations as radio_item_tool_entity, but under the temporary table and entity
        // names.
        final HashMap<String, TableInfo.Column> _columnsRadioItemToolEntityTemporary = new HashMap<String, TableInfo.Column>(14);
        _columnsRadioItemToolEntityTemporary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("tool_item_id", new TableInfo.Column("tool_item_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("document_id_", new TableInfo.Column("document_id_", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("device_x_point", new TableInfo.Column("device_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("device_y_point", new TableInfo.Column("device_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("device_width", new TableInfo.Column("device_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("device_height", new TableInfo.Column("device_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("document_x_point", new TableInfo.Column("document_x_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("document_y_point", new TableInfo.Column("document_y_point", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("document_width", new TableInfo.Column("document_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioItemToolEntityTemporary.put("document_height", new TableInfo.Column("document_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioItemToolEntityTemporary = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioItemToolEntityTemporary.add(new TableInfo.ForeignKey("radio_group_tool_entity_temporary", "CASCADE", "CASCADE", Arrays.asList("tool_item_id", "document_id_"), Arrays.asList("tool_id", "document_id")));
        final HashSet<TableInfo.Index> _indicesRadioItemToolEntityTemporary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioItemToolEntityTemporary = new TableInfo("radio_item_tool_entity_temporary", _columnsRadioItemToolEntityTemporary, _foreignKeysRadioItemToolEntityTemporary, _indicesRadioItemToolEntityTemporary);
        final TableInfo _existingRadioItemToolEntityTemporary = TableInfo.read(db, "radio_item_tool_entity_temporary");
        if (!_infoRadioItemToolEntityTemporary.equals(_existingRadioItemToolEntityTemporary)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_item_tool_entity_temporary(com.meltadex.app.editor.database.entities.tools.RadioItemToolTemporaryEntity).\n"
                  + " Expected:\n" + _infoRadioItemToolEntityTemporary + "\n"
                  + " Found:\n" + _existingRadioItemToolEntityTemporary);
        }
        // Twelve NOT NULL kiosk columns, with user_id as the only key.
        final HashMap<String, TableInfo.Column> _columnsKIOSKSETTINGSTABLE = new HashMap<String, TableInfo.Column>(12);
        _columnsKIOSKSETTINGSTABLE.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("welcome_title", new TableInfo.Column("welcome_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("welcome_text", new TableInfo.Column("welcome_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("prompt", new TableInfo.Column("prompt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("done_title", new TableInfo.Column("done_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("done_text", new TableInfo.Column("done_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("auto_archive", new TableInfo.Column("auto_archive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("auto_archive_folder_id", new TableInfo.Column("auto_archive_folder_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("auto_archive_folder_name", new TableInfo.Column("auto_archive_folder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("auto_email", new TableInfo.Column("auto_email", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("auto_email_text", new TableInfo.Column("auto_email_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKIOSKSETTINGSTABLE.put("pin", new TableInfo.Column("pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKIOSKSETTINGSTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKIOSKSETTINGSTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKIOSKSETTINGSTABLE = new TableInfo("KIOSK_SETTINGS_TABLE", _columnsKIOSKSETTINGSTABLE, _foreignKeysKIOSKSETTINGSTABLE, _indicesKIOSKSETTINGSTABLE);
        final TableInfo _existingKIOSKSETTINGSTABLE = TableInfo.read(db, "KIOSK_SETTINGS_TABLE");
        if (!_infoKIOSKSETTINGSTABLE.equals(_existingKIOSKSETTINGSTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "KIOSK_SETTINGS_TABLE(com.meltadex.app.editor.kiosk_settings.KioskSettingsEntity).\n"
                  + " Expected:\n" + _infoKIOSKSETTINGSTABLE + "\n"
                  + " Found:\n" + _existingKIOSKSETTINGSTABLE);
        }
        // device_id is put first, but id holds key position 1. Put order does not matter because
        // columns are matched by name.
        final HashMap<String, TableInfo.Column> _columnsDEVICEIDTABLE = new HashMap<String, TableInfo.Column>(2);
        _columnsDEVICEIDTABLE.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDEVICEIDTABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDEVICEIDTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDEVICEIDTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDEVICEIDTABLE = new TableInfo("DEVICE_ID_TABLE", _columnsDEVICEIDTABLE, _foreignKeysDEVICEIDTABLE, _indicesDEVICEIDTABLE);
        final TableInfo _existingDEVICEIDTABLE = TableInfo.read(db, "DEVICE_ID_TABLE");
        if (!_infoDEVICEIDTABLE.equals(_existingDEVICEIDTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "DEVICE_ID_TABLE(com.meltadex.app.network.user_data_providers.DeviceIdEntity).\n"
                  + " Expected:\n" + _infoDEVICEIDTABLE + "\n"
                  + " Found:\n" + _existingDEVICEIDTABLE);
        }
        final HashMap<String, TableInfo.Column> _columnsCMTOKENTABLE = new HashMap<String, TableInfo.Column>(2);
        _columnsCMTOKENTABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCMTOKENTABLE.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCMTOKENTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCMTOKENTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCMTOKENTABLE = new TableInfo("CM_TOKEN_TABLE", _columnsCMTOKENTABLE, _foreignKeysCMTOKENTABLE, _indicesCMTOKENTABLE);
        final TableInfo _existingCMTOKENTABLE = TableInfo.read(db, "CM_TOKEN_TABLE");
        if (!_infoCMTOKENTABLE.equals(_existingCMTOKENTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CM_TOKEN_TABLE(com.meltadex.repositories.cloud_messaging.FCMTokenEntity).\n"
                  + " Expected:\n" + _infoCMTOKENTABLE + "\n"
                  + " Found:\n" + _existingCMTOKENTABLE);
        }
        // role_id and role_document_id form the key in that order.
        final HashMap<String, TableInfo.Column> _columnsRolesContactData = new HashMap<String, TableInfo.Column>(5);
        _columnsRolesContactData.put("role_id", new TableInfo.Column("role_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesContactData.put("role_document_id", new TableInfo.Column("role_document_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesContactData.put("delivery_type", new TableInfo.Column("delivery_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesContactData.put("recipient_contact", new TableInfo.Column("recipient_contact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRolesContactData.put("recipient_name", new TableInfo.Column("recipient_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected, matching the CREATE statement, which declares none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRolesContactData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRolesContactData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRolesContactData = new TableInfo("roles_contact_data", _columnsRolesContactData, _foreignKeysRolesContactData, _indicesRolesContactData);
        final TableInfo _existingRolesContactData = TableInfo.read(db, "roles_contact_data");
        if (!_infoRolesContactData.equals(_existingRolesContactData)) {
          return new RoomOpenHelper.ValidationResult(false, "roles_contact_data(com.meltadex.repositories.role.RoleContactData).\n"
                  + " Expected:\n" + _infoRolesContactData + "\n"
                  + " Found:\n" + _existingRolesContactData);
        }
        // Every table matched, so a valid result lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0a9b0556c7e1858a9738f669ac134f03", "eef9fb5fd588da16bbe0d102342392da");
    // Wraps the callback in a helper configuration that uses the context and file name from the
    // Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory also comes from the configuration, so whichever SupportSQLiteOpenHelper
    // implementation the builder was given is used. The returned helper opens the file and runs
    // the callback when it is first asked for a database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Every table whose changes observers of this database can be notified about.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
      // No shadow-table mapping is needed; Room uses that mapping only for full-text tables.
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      // There are no views, so no view depends on these tables.
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // Observers register by these names, so a table left off this list would never report
      // changes. The list matches the tables built in createAllTables, and room_master_table is
      // not on it.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "access_token", "folder", "document", "DOCUMENT_HIGHLIGHT_TABLE",
              "roles_v2", "local_documents_metadata", "signs", "folder_v2", "page_state", "kiosk_name_config",
              "USER_TABLE", "LOCAL_USER_ID_TABLE", "editor_session", "editor_permission", "field_entity_persistent",
              "field_entity_temporary", "tool_entity_persistent", "tool_entity_temporary",
              "attachment_field_entity_persistent", "attachment_field_entity_temporary",
              "checkmark_field_entity_persistent", "checkmark_field_entity_temporary",
              "dropdown_field_entity_persistent", "dropdown_field_entity_temporary",
              "dropdown_option_entity_persistent", "dropdown_option_entity_temporary",
              "formula_field_entity_persistent", "formula_field_entity_temporary",
              "radio_group_field_entity_persistent", "radio_group_field_entity_temperary",
              "radio_item_entity_persistent", "radio_item_entity_temporary", "signature_field_entity_persistent",
              "signature_field_entity_temporary", "text_field_entity_persistent", "text_field_entity_temporary",
              "attachment_tool_entity_persistent", "attachment_tool_entity_temporary",
              "checkmark_tool_entity_persistent", "checkmark_tool_entity_temporary",
              "radio_group_tool_entity_persistent", "radio_group_tool_entity_temporary",
              "signature_tool_entity_persistent", "signature_tool_entity_temporary", "text_tool_entity_persistent",
              "text_tool_entity_temporary", "radio_item_tool_entity", "radio_item_tool_entity_temporary",
              "KIOSK_SETTINGS_TABLE", "DEVICE_ID_TABLE", "CM_TOKEN_TABLE", "roles_contact_data");
  }

  // Deletes every row of every table in one transaction; foreign keys are deferred so the order of
  // the deletes does not matter.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes, checkpoint and VACUUM below all block on disk.
    super.assertNotMainThread();
    // Opening the writable database here also runs the helper's create or migrate steps if the
    // file has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE below throws, setTransactionSuccessful is skipped and endTransaction rolls
      // every table back, so no table is left half-cleared. The finally block still checkpoints
      // and vacuums before the exception reaches the caller.
      super.beginTransaction();
      // SQLite switches defer_foreign_keys off again at the end of each transaction, so this
      // setting does not outlive the clear.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `access_token`");
      _db.execSQL("DELETE FROM `folder`");
      _db.execSQL("DELETE FROM `document`");
      _db.execSQL("DELETE FROM `DOCUMENT_HIGHLIGHT_TABLE`");
      _db.execSQL("DELETE FROM `roles_v2`");
      _db.execSQL("DELETE FROM `local_documents_metadata`");
      _db.execSQL("DELETE FROM `signs`");
      _db.execSQL("DELETE FROM `folder_v2`");
      _db.execSQL("DELETE FROM `page_state`");
      _db.execSQL("DELETE FROM `kiosk_name_config`");
      _db.execSQL("DELETE FROM `USER_TABLE`");
      _db.execSQL("DELETE FROM `LOCAL_USER_ID_TABLE`");
      // With foreign keys on, removing the sessions also removes their editor_permission rows
      // through the cascade, so the next statement may find that table already empty.
      _db.execSQL("DELETE FROM `editor_session`");
      _db.execSQL("DELETE FROM `editor_permission`");
      // Deleting parent field rows cascades into the field detail tables, and from dropdown and
      // radio group rows on to their options and items. The explicit deletes that follow then
      // cover anything left.
      _db.execSQL("DELETE FROM `field_entity_persistent`");
      _db.execSQL("DELETE FROM `field_entity_temporary`");
      _db.execSQL("DELETE FROM `tool_entity_persistent`");
      _db.execSQL("DELETE FROM `tool_entity_temporary`");
      _db.execSQL("DELETE FROM `attachment_field_entity_persistent`");
      _db.execSQL("DELETE FROM `attachment_field_entity_temporary`");
      _db.execSQL("DELETE FROM `checkmark_field_entity_persistent`");
      _db.execSQL("DELETE FROM `checkmark_field_entity_temporary`");
      _db.execSQL("DELETE FROM `dropdown_field_entity_persistent`");
      _db.execSQL("DELETE FROM `dropdown_field_entity_temporary`");
      _db.execSQL("DELETE FROM `dropdown_option_entity_persistent`");
      _db.execSQL("DELETE FROM `dropdown_option_entity_temporary`");
      _db.execSQL("DELETE FROM `formula_field_entity_persistent`");
      _db.execSQL("DELETE FROM `formula_field_entity_temporary`");
      _db.execSQL("DELETE FROM `radio_group_field_entity_persistent`");
      _db.execSQL("DELETE FROM `radio_group_field_entity_temperary`");
      _db.execSQL("DELETE FROM `radio_item_entity_persistent`");
      _db.execSQL("DELETE FROM `radio_item_entity_temporary`");
      _db.execSQL("DELETE FROM `signature_field_entity_persistent`");
      _db.execSQL("DELETE FROM `signature_field_entity_temporary`");
      _db.execSQL("DELETE FROM `text_field_entity_persistent`");
      _db.execSQL("DELETE FROM `text_field_entity_temporary`");
      _db.execSQL("DELETE FROM `attachment_tool_entity_persistent`");
      _db.execSQL("DELETE FROM `attachment_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `checkmark_tool_entity_persistent`");
      _db.execSQL("DELETE FROM `checkmark_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `radio_group_tool_entity_persistent`");
      _db.execSQL("DELETE FROM `radio_group_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `signature_tool_entity_persistent`");
      _db.execSQL("DELETE FROM `signature_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `text_tool_entity_persistent`");
      _db.execSQL("DELETE FROM `text_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `radio_item_tool_entity`");
      _db.execSQL("DELETE FROM `radio_item_tool_entity_temporary`");
      _db.execSQL("DELETE FROM `KIOSK_SETTINGS_TABLE`");
      _db.execSQL("DELETE FROM `DEVICE_ID_TABLE`");
      _db.execSQL("DELETE FROM `CM_TOKEN_TABLE`");
      _db.execSQL("DELETE FROM `roles_contact_data`");
      // Reached only if every DELETE succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, and the deferred foreign-key setting ends with the transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open; in that case the file is not shrunk here.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the ContactDataStore, creating an app.signing.role.ContactDataDaoImpl on the first
   * call and reusing it afterwards.
   */
  @Override
  public app.signing.role.ContactDataStore contactDataStore() {
    if (_contactDataStore != null) {
      return _contactDataStore;
    } else {
      synchronized(this) {
        if(_contactDataStore == null) {
          // Its converter list is registered under ContactDataStore, the last entry in
          // getRequiredTypeConverters.
          _contactDataStore = new app.signing.role.ContactDataDaoImpl(this);
        }
        return _contactDataStore;
      }
    }
  }

  /**
   * Returns the RoleLocalStore cached in _roleLocalStore, built once under the database lock.
   */
  @Override
  public app.signing.role.RoleLocalStore roleLocalStore() {
    if (_roleLocalStore != null) {
      return _roleLocalStore;
    } else {
      synchronized(this) {
        if(_roleLocalStore == null) {
          // Written fully qualified although RoleDaoImpl is also imported; both spellings name the
          // same class, app.signing.role.RoleDaoImpl.
          _roleLocalStore = new app.signing.role.RoleDaoImpl(this);
        }
        return _roleLocalStore;
      }
    }
  }

  /**
   * Returns the LocalUserStorage cached in _localUserStorage.
   */
  @Override
  public app.session2.LocalUserStorage localUserStorage() {
    if (_localUserStorage != null) {
      return _localUserStorage;
    } else {
      synchronized(this) {
        if(_localUserStorage == null) {
          // users.LocalUserStorageImpl from the top-level users package, matched to the
          // LocalUserStorage key for converters.
          _localUserStorage = new users.LocalUserStorageImpl(this);
        }
        return _localUserStorage;
      }
    }
  }

  /**
   * Returns the UserEntityDao. Its cache is _userDao; the plain field userDao belongs to
   * folderDao.
   */
  @Override
  public app.session2.UserEntityDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // users.UserEntityDaoImpl, the class whose converters are listed under UserEntityDao.
          _userDao = new users.UserEntityDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Returns the PageDataSource cached in _pageDataSource.
   */
  @Override
  public app.pages2.PageDataSource pageDataSource() {
    if (_pageDataSource != null) {
      return _pageDataSource;
    } else {
      synchronized(this) {
        if(_pageDataSource == null) {
          // app.pages2.PageStateDaoImpl, listed under the PageDataSource key for converters.
          _pageDataSource = new app.pages2.PageStateDaoImpl(this);
        }
        return _pageDataSource;
      }
    }
  }

  /**
   * Returns the AttachmentStore cached in _attachmentStore. The object behind it is a signature
   * field implementation.
   */
  @Override
  public app.fields.dao.AttachmentStore attachmentStore() {
    if (_attachmentStore != null) {
      return _attachmentStore;
    } else {
      synchronized(this) {
        if(_attachmentStore == null) {
          // app.fields.dao.SignatureFieldDaoImpl; getRequiredTypeConverters pairs the same class
          // with AttachmentStore.
          _attachmentStore = new app.fields.dao.SignatureFieldDaoImpl(this);
        }
        return _attachmentStore;
      }
    }
  }

  /**
   * Returns the ContactApi cached in _contactApi.
   */
  @Override
  public app.field.ContactApi contactApi() {
    if (_contactApi != null) {
      return _contactApi;
    } else {
      synchronized(this) {
        if(_contactApi == null) {
          // app.field.SignatureFieldDao, a different class from the SignatureFieldDaoImpl that
          // attachmentStore builds.
          _contactApi = new app.field.SignatureFieldDao(this);
        }
        return _contactApi;
      }
    }
  }

  /**
   * Returns the BatchAdder cached in reminderDao, one of the cache fields declared without an
   * underscore.
   */
  @Override
  public app.fields.dao.BatchAdder batchAdder() {
    if (reminderDao != null) {
      return reminderDao;
    } else {
      synchronized(this) {
        if(reminderDao == null) {
          // app.fields.dao.RadioItemDaoImpl, which is also imported at the top and used there by
          // getRequiredTypeConverters.
          reminderDao = new app.fields.dao.RadioItemDaoImpl(this);
        }
        return reminderDao;
      }
    }
  }

  /**
   * Returns the BulkDeleteApi cached in reminderMetaDao.
   */
  @Override
  public app.field.BulkDeleteApi bulkDeleteApi() {
    if (reminderMetaDao != null) {
      return reminderMetaDao;
    } else {
      synchronized(this) {
        if(reminderMetaDao == null) {
          // app.field.RadioItemDao, the counterpart of the RadioItemDaoImpl that batchAdder
          // builds.
          reminderMetaDao = new app.field.RadioItemDao(this);
        }
        return reminderMetaDao;
      }
    }
  }

  /**
   * Returns the ElementStore cached in _elementStore.
   */
  @Override
  public app.fields.dao.ElementStore elementStore() {
    if (_elementStore != null) {
      return _elementStore;
    } else {
      synchronized(this) {
        if(_elementStore == null) {
          // app.fields.dao.AttachmentFieldDao; templateApi builds its counterpart,
          // app.field.AttachmentFieldDaoImpl.
          _elementStore = new app.fields.dao.AttachmentFieldDao(this);
        }
        return _elementStore;
      }
    }
  }

  /**
   * Returns the ElementTypeStore cached in _elementTypeStore.
   */
  @Override
  public app.fields.dao.ElementTypeStore elementTypeStore() {
    if (_elementTypeStore != null) {
      return _elementTypeStore;
    } else {
      synchronized(this) {
        if(_elementTypeStore == null) {
          // app.fields.dao.CheckmarkFieldDao, listed under ElementTypeStore for converters.
          _elementTypeStore = new app.fields.dao.CheckmarkFieldDao(this);
        }
        return _elementTypeStore;
      }
    }
  }

  /**
   * Returns the FieldApi cached in _fieldApi.
   */
  @Override
  public app.field.FieldApi fieldApi() {
    if (_fieldApi != null) {
      return _fieldApi;
    } else {
      synchronized(this) {
        if(_fieldApi == null) {
          // app.field.CheckmarkFieldDaoImpl, the counterpart of the CheckmarkFieldDao that
          // elementTypeStore builds.
          _fieldApi = new app.field.CheckmarkFieldDaoImpl(this);
        }
        return _fieldApi;
      }
    }
  }

  /**
   * The field and the method share the name folderApi; every use without parentheses inside the
   * body reads or writes the field.
   */
  @Override
  public app.field.FolderApi folderApi() {
    if (folderApi != null) {
      return folderApi;
    } else {
      synchronized(this) {
        if(folderApi == null) {
          // app.field.TextFieldDao, whose counterpart TextFieldDaoImpl is built by commentStore.
          folderApi = new app.field.TextFieldDao(this);
        }
        return folderApi;
      }
    }
  }

  /**
   * Same shared-name arrangement as folderApi: attachmentApi without parentheses is the field.
   */
  @Override
  public app.field.AttachmentApi attachmentApi() {
    if (attachmentApi != null) {
      return attachmentApi;
    } else {
      synchronized(this) {
        if(attachmentApi == null) {
          // app.field.RadioGroupFieldDao, listed under AttachmentApi for converters.
          attachmentApi = new app.field.RadioGroupFieldDao(this);
        }
        return attachmentApi;
      }
    }
  }

  /**
   * Returns the LinkStore. The first use builds it under the lock and stores it for every later
   * call.
   */
  @Override
  public app.fields.dao.LinkStore linkStore() {
    if (entityTypeDao != null) {
      return entityTypeDao;
    } else {
      synchronized(this) {
        if(entityTypeDao == null) {
          // Written fully qualified even though RadioGroupDaoImpl is imported; both name
          // app.fields.dao.RadioGroupDaoImpl.
          entityTypeDao = new app.fields.dao.RadioGroupDaoImpl(this);
        }
        return entityTypeDao;
      }
    }
  }

  /**
   * Returns the CommentStore cached in roleDao; despite its name, that field holds no role store.
   */
  @Override
  public app.fields.dao.CommentStore commentStore() {
    if (roleDao != null) {
      return roleDao;
    } else {
      synchronized(this) {
        if(roleDao == null) {
          // app.fields.dao.TextFieldDaoImpl, the class that getRequiredTypeConverters consults for
          // CommentStore.
          roleDao = new app.fields.dao.TextFieldDaoImpl(this);
        }
        return roleDao;
      }
    }
  }

  /**
   * Returns the TemplateApi cached in _templateApi.
   */
  @Override
  public app.field.TemplateApi templateApi() {
    if (_templateApi != null) {
      return _templateApi;
    } else {
      synchronized(this) {
        if(_templateApi == null) {
          // app.field.AttachmentFieldDaoImpl, registered for converters under TemplateApi.
          _templateApi = new app.field.AttachmentFieldDaoImpl(this);
        }
        return _templateApi;
      }
    }
  }

  /**
   * Returns the DocumentValidatorStore cached in auditMetaDao.
   */
  @Override
  public app.tools.dao.DocumentValidatorStore documentValidatorStore() {
    if (auditMetaDao != null) {
      return auditMetaDao;
    } else {
      synchronized(this) {
        if(auditMetaDao == null) {
          // app.tools.dao.AttachmentToolDao; itemStore builds its counterpart,
          // app.repository.AttachmentToolDaoImpl.
          auditMetaDao = new app.tools.dao.AttachmentToolDao(this);
        }
        return auditMetaDao;
      }
    }
  }

  /**
   * Returns the FullStore cached in recipientDao.
   */
  @Override
  public app.repository.FullStore fullStore() {
    if (recipientDao != null) {
      return recipientDao;
    } else {
      synchronized(this) {
        if(recipientDao == null) {
          // app.repository.ToolEntityDaoImpl. The package must stay written out, because
          // app.tools.dao has its own ToolEntityDaoImpl, used by templateDataSource.
          recipientDao = new app.repository.ToolEntityDaoImpl(this);
        }
        return recipientDao;
      }
    }
  }

  /**
   * Returns the FieldTemplateStore cached in _fieldTemplateStore.
   */
  @Override
  public app.tools.dao.FieldTemplateStore fieldTemplateStore() {
    if (_fieldTemplateStore != null) {
      return _fieldTemplateStore;
    } else {
      synchronized(this) {
        if(_fieldTemplateStore == null) {
          // app.tools.dao.SignatureToolDao, matched to FieldTemplateStore in the converter map.
          _fieldTemplateStore = new app.tools.dao.SignatureToolDao(this);
        }
        return _fieldTemplateStore;
      }
    }
  }

  /**
   * Returns the ItemRemover cached in _itemRemover.
   */
  @Override
  public app.repository.ItemRemover itemRemover() {
    if (_itemRemover != null) {
      return _itemRemover;
    } else {
      synchronized(this) {
        if(_itemRemover == null) {
          // app.repository.RadioItemToolDaoImpl, the counterpart of the RadioItemToolDao that
          // validatorBatchRemover builds.
          _itemRemover = new app.repository.RadioItemToolDaoImpl(this);
        }
        return _itemRemover;
      }
    }
  }

  /**
   * Returns the TemplateDataSource cached in recipientMetaDao.
   */
  @Override
  public app.tools.dao.TemplateDataSource templateDataSource() {
    if (recipientMetaDao != null) {
      return recipientMetaDao;
    } else {
      synchronized(this) {
        if(recipientMetaDao == null) {
          // app.tools.dao.ToolEntityDaoImpl, the tools-package class of that name, not the
          // repository one that fullStore builds.
          recipientMetaDao = new app.tools.dao.ToolEntityDaoImpl(this);
        }
        return recipientMetaDao;
      }
    }
  }

  /**
   * Returns the ItemSaver cached in eventDao.
   */
  @Override
  public app.repository.ItemSaver itemSaver() {
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          // app.repository.CheckmarkToolDaoImpl, listed under ItemSaver for converters.
          eventDao = new app.repository.CheckmarkToolDaoImpl(this);
        }
        return eventDao;
      }
    }
  }

  /**
   * Returns the TextValidatorStore cached in pageMetaDao.
   */
  @Override
  public app.tools.dao.TextValidatorStore textValidatorStore() {
    if (pageMetaDao != null) {
      return pageMetaDao;
    } else {
      synchronized(this) {
        if(pageMetaDao == null) {
          // app.tools.dao.TextToolDaoImpl, the counterpart of the TextToolEntityDaoImpl that
          // summaryStore builds.
          pageMetaDao = new app.tools.dao.TextToolDaoImpl(this);
        }
        return pageMetaDao;
      }
    }
  }

  /**
   * Returns the ItemStore cached in auditDao.
   */
  @Override
  public app.repository.ItemStore itemStore() {
    if (auditDao != null) {
      return auditDao;
    } else {
      synchronized(this) {
        if(auditDao == null) {
          // app.repository.AttachmentToolDaoImpl, matched to ItemStore in the converter map.
          auditDao = new app.repository.AttachmentToolDaoImpl(this);
        }
        return auditDao;
      }
    }
  }

  /**
   * Returns the ValidatorBatchRemover cached in _validatorBatchRemover.
   */
  @Override
  public app.tools.dao.ValidatorBatchRemover validatorBatchRemover() {
    if (_validatorBatchRemover != null) {
      return _validatorBatchRemover;
    } else {
      synchronized(this) {
        if(_validatorBatchRemover == null) {
          // app.tools.dao.RadioItemToolDao, listed under ValidatorBatchRemover for converters.
          _validatorBatchRemover = new app.tools.dao.RadioItemToolDao(this);
        }
        return _validatorBatchRemover;
      }
    }
  }

  /**
   * Returns the ListStore cached in _listStore.
   */
  @Override
  public app.repository.ListStore listStore() {
    if (_listStore != null) {
      return _listStore;
    } else {
      synchronized(this) {
        if(_listStore == null) {
          // app.repository.RadioGroupToolDaoImpl, matched to ListStore for converters.
          _listStore = new app.repository.RadioGroupToolDaoImpl(this);
        }
        return _listStore;
      }
    }
  }

  /**
   * Returns the ValidatorFieldUpdater cached in eventMetaDao.
   */
  @Override
  public app.tools.dao.ValidatorFieldUpdater validatorFieldUpdater() {
    if (eventMetaDao != null) {
      return eventMetaDao;
    } else {
      synchronized(this) {
        if(eventMetaDao == null) {
          // app.tools.dao.CheckmarkToolDao, the counterpart of the CheckmarkToolDaoImpl that
          // itemSaver builds.
          eventMetaDao = new app.tools.dao.CheckmarkToolDao(this);
        }
        return eventMetaDao;
      }
    }
  }

  /**
   * Returns the SummaryStore cached in pageDao.
   */
  @Override
  public app.repository.SummaryStore summaryStore() {
    if (pageDao != null) {
      return pageDao;
    } else {
      synchronized(this) {
        if(pageDao == null) {
          // Written fully qualified although the same class is imported as TextToolEntityDaoImpl;
          // both refer to app.repository.TextToolEntityDaoImpl.
          pageDao = new app.repository.TextToolEntityDaoImpl(this);
        }
        return pageDao;
      }
    }
  }

  /**
   * Returns the ValidatorSetStore cached in _validatorSetStore.
   */
  @Override
  public app.tools.dao.ValidatorSetStore validatorSetStore() {
    if (_validatorSetStore != null) {
      return _validatorSetStore;
    } else {
      synchronized(this) {
        if(_validatorSetStore == null) {
          // app.tools.dao.RadioGroupToolDao, listed under ValidatorSetStore for converters.
          _validatorSetStore = new app.tools.dao.RadioGroupToolDao(this);
        }
        return _validatorSetStore;
      }
    }
  }

  /**
   * Returns the TypedStore cached in _typedStore.
   */
  @Override
  public app.repository.TypedStore typedStore() {
    if (_typedStore != null) {
      return _typedStore;
    } else {
      synchronized(this) {
        if(_typedStore == null) {
          // app.repository.SignatureToolDaoImpl, the counterpart of the SignatureToolDao that
          // fieldTemplateStore builds.
          _typedStore = new app.repository.SignatureToolDaoImpl(this);
        }
        return _typedStore;
      }
    }
  }

  /**
   * Returns the TokenStorage cached in _tokenStorage.
   */
  @Override
  public app.token.TokenStorage tokenStorage() {
    if (_tokenStorage != null) {
      return _tokenStorage;
    } else {
      synchronized(this) {
        if(_tokenStorage == null) {
          // token.TokenStorageDaoImpl from the top-level token package, the first entry in the
          // converter map.
          _tokenStorage = new token.TokenStorageDaoImpl(this);
        }
        return _tokenStorage;
      }
    }
  }

  /**
   * Returns the MultiSignApi cached in _multiSignApi; it is the last accessor and follows the same
   * check, lock and recheck steps.
   */
  @Override
  public data.sign.MultiSignApi multiSignApi() {
    if (_multiSignApi != null) {
      return _multiSignApi;
    } else {
      synchronized(this) {
        if(_multiSignApi == null) {
          // data.sign.SignDaoImpl, listed under MultiSignApi for converters.
          _multiSignApi = new data.sign.SignDaoImpl(this);
        }
        return _multiSignApi;
      }
    }
  }
}
