package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.fields.dao.ShareStore;
import fields.EntityType;
import app.fields.dao.RadioGroupDaoImpl;
import app.fields.dao.RadioItemDaoImpl;
import app.fields.dao.AttachmentStore;
import app.fields.dao.SignatureFieldDaoImpl;
import app.fields.dao.CommentStore;
import app.fields.dao.TextFieldDaoImpl;

import signing.RoleDaoImpl;

import app.repository.TextToolEntityDaoImpl;

import app.kiosk3.KioskSettingsRepository;

/**
 * Room database implementation that hands out one lazily created DAO per accessor and reports the
 * migrations and type converters the database builder needs. Every DAO is constructed with this
 * instance, so a DAO is only valid for the lifetime of this database object.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so the unsynchronized null check in its getter sees a fully
   * constructed object published by another thread; removing volatile would let a thread observe a
   * reference before the constructor's writes are visible.
   */
  private volatile editor.session.RecordRepository documentQueueDao;

  private volatile KioskSettingsRepository signerStore;

  private volatile app.fcm.FcmTokenSource notificationDao;

  private volatile app.deviceid.IdService syncStateDao;

  private volatile app.data.dao.DocumentMetadataDao documentMetadataDao;

  private volatile app.data.dao.DocumentDao contactDao;

  private volatile app.data.dao.DocumentHighlightDao accountDao;

  private volatile app.fields.dao.FieldStore attachmentDao;

  private volatile app.field.RecipientApi attachmentMetaDao;

  private volatile app.fields.dao.BulkAdder templateDao;

  private volatile app.field.BatchDeleteApi templateMetaDao;

  private volatile app.fields.dao.BatchAdder reminderDao;

  private volatile app.field.BulkDeleteApi reminderMetaDao;

  private volatile app.repository.FullStore recipientDao;

  private volatile app.tools.dao.TemplateDataSource recipientMetaDao;

  private volatile app.repository.ItemStore auditDao;

  private volatile app.tools.dao.DocumentValidatorStore auditMetaDao;

  private volatile app.repository.ItemSaver eventDao;

  private volatile app.tools.dao.ValidatorFieldUpdater eventMetaDao;

  private volatile app.repository.SummaryStore pageDao;

  private volatile app.tools.dao.TextValidatorStore pageMetaDao;

  private volatile app.data.dao.FolderDao userDao;

  private volatile app.folders.FolderRepository folderRepository;

  private volatile app.kiosk.KioskNameApi settingsDao;

  private volatile editor.session.LocalStore draftDao;

  private volatile app.fields.dao.RecordStore documentDao;

  private volatile app.field.DocumentApi invoiceDao;

  private volatile ShareStore tagDao;

  private volatile app.field.SignatureApi teamDao;

  private volatile CommentStore roleDao;

  private volatile app.field.FolderApi folderApi;

  private volatile EntityType entityTypeDao;

  private volatile app.field.AttachmentApi attachmentApi;

  /**
   * Double-checked lazy init: the first check skips locking once the DAO exists, the second check
   * inside the lock stops two threads that both saw null from each building their own instance.
   * All getters lock on this, so creating one DAO briefly blocks creation of every other.
   */
  @Override
  public app.fcm.FcmTokenSource getAnalyticsDao() {
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new app.fcm.TokenDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  @Override
  public app.deviceid.IdService getSettingsDao() {
    if (syncStateDao != null) {
      return syncStateDao;
    } else {
      synchronized(this) {
        if(syncStateDao == null) {
          syncStateDao = new deviceid.IdServiceImpl(this);
        }
        return syncStateDao;
      }
    }
  }

  /**
   * Migrations are returned in this list order; the map argument is not read, since none of these
   * migrations needs a spec instance supplied by the caller.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsMap) {
    final List<Migration> _migrations = new ArrayList<Migration>();
    _migrations.add(new com.meltadex.app.app.PageStateTableMigration());
    _migrations.add(new com.meltadex.app.app.DropUnsyncedChangesMigration());
    _migrations.add(new com.meltadex.app.app.KioskNameConfigMigration());
    _migrations.add(new com.meltadex.app.app.EditorSchemaMigration28To29());
    _migrations.add(new com.meltadex.app.app.ExtraMigrationOne());
    _migrations.add(new com.meltadex.app.app.ExtraMigrationTwo());
    // These two are constructed from simple names, so they resolve to classes in this package or
    // the imports; moving them elsewhere requires updating this line.
    _migrations.add(new FreeformAction());
    _migrations.add(new FolderState());
    return _migrations;
  }

  @Override
  public app.data.dao.DocumentMetadataDao getPaymentDao() {
    if (documentMetadataDao != null) {
      return documentMetadataDao;
    } else {
      synchronized(this) {
        if(documentMetadataDao == null) {
          documentMetadataDao = new app.data.dao.DocumentMetadataDaoImpl(this);
        }
        return documentMetadataDao;
      }
    }
  }

  @Override
  public app.data.dao.DocumentDao getSubscriptionDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new app.data.dao.DocumentLocalDao(this);
        }
        return contactDao;
      }
    }
  }

  @Override
  public app.data.dao.DocumentHighlightDao getProfileDao() {
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new app.data.dao.DocumentHighlightDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public app.fields.dao.FieldStore getDeviceDao() {
    if (attachmentDao != null) {
      return attachmentDao;
    } else {
      synchronized(this) {
        if(attachmentDao == null) {
          attachmentDao = new app.fields.dao.DropdownFieldDao(this);
        }
        return attachmentDao;
      }
    }
  }

  @Override
  public app.field.RecipientApi getDeviceEntityDao() {
    if (attachmentMetaDao != null) {
      return attachmentMetaDao;
    } else {
      synchronized(this) {
        if(attachmentMetaDao == null) {
          attachmentMetaDao = new field.RecipientDao(this);
        }
        return attachmentMetaDao;
      }
    }
  }

  @Override
  public app.fields.dao.BulkAdder getSessionDao() {
    if (templateDao != null) {
      return templateDao;
    } else {
      synchronized(this) {
        if(templateDao == null) {
          templateDao = new app.fields.dao.DropdownOptionDao(this);
        }
        return templateDao;
      }
    }
  }

  /**
   * Returns an empty set, meaning no migration above depends on an AutoMigrationSpec; adding one
   * that does requires listing its spec class here or the builder cannot provide it.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A fresh mutable set is built on each call rather than shared, so a caller that alters the
    // result does not affect later calls.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public app.field.BatchDeleteApi getSessionEntityDao() {
    if (templateMetaDao != null) {
      return templateMetaDao;
    } else {
      synchronized(this) {
        if(templateMetaDao == null) {
          templateMetaDao = new field.BatchDeleteDao(this);
        }
        return templateMetaDao;
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares. The key must be
   * the interface type the DAO is requested by and the value must come from the implementation
   * actually constructed for it, otherwise the converters registered for that DAO will not match
   * the code that runs.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Several interfaces listed here, such as this one, have no getter or cached field in this
    // class; their entries are still needed so the builder knows their converter requirements.
    _typeConvertersMap.put(app.token.TokenStorage.class, token.TokenStorageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.FolderDao.class, app.data.dao.FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.DocumentDao.class, app.data.dao.DocumentLocalDao.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.DocumentHighlightDao.class, app.data.dao.DocumentHighlightDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(data.sign.MultiSignApi.class, data.sign.SignDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.signing.role.RoleLocalStore.class, RoleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.data.dao.DocumentMetadataDao.class, app.data.dao.DocumentMetadataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.folders.FolderRepository.class, folders.FolderRepositoryImpl.getRequiredConverters());
    _typeConvertersMap.put(app.pages2.PageDataSource.class, pages.PageDataSourceImpl.getRequiredConverters());
    _typeConvertersMap.put(app.kiosk.KioskNameApi.class, kiosk.KioskNameApiImpl.getRequiredConverters());
    _typeConvertersMap.put(app.session2.UserEntityDao.class, users.UserEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.session2.LocalUserStorage.class, users.LocalUserStorageImpl.getRequiredConverters());
    _typeConvertersMap.put(editor.session.LocalStore.class, editor.session.SessionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.RecordStore.class, app.fields.dao.FieldEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.DocumentApi.class, app.field.FieldTempDao.getRequiredConverters());
    // Keys and implementations differ in naming here and in the lines below, for example
    // AttachmentStore paired with SignatureFieldDaoImpl; the pairing is what the code relies on,
    // so change both sides together.
    _typeConvertersMap.put(AttachmentStore.class, SignatureFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.ContactApi.class, app.field.SignatureFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.ElementStore.class, app.fields.dao.AttachmentFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.TemplateApi.class, field.TemplateDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.ElementTypeStore.class, app.fields.dao.CheckmarkFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.FieldApi.class, field.FieldDao.getRequiredConverters());
    _typeConvertersMap.put(ShareStore.class, app.fields.dao.FormulaFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.SignatureApi.class, app.field.FormulaFieldDao.getRequiredConverters());
    _typeConvertersMap.put(CommentStore.class, TextFieldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.FolderApi.class, app.field.TextFieldDao.getRequiredConverters());
    // This pairing must stay in step with getDeviceDao, which builds a DropdownFieldDao for the
    // same FieldStore interface.
    _typeConvertersMap.put(app.fields.dao.FieldStore.class, app.fields.dao.DropdownFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.RecipientApi.class, field.RecipientDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.BulkAdder.class, app.fields.dao.DropdownOptionDao.getRequiredConverters());
    _typeConvertersMap.put(app.field.BatchDeleteApi.class, field.BatchDeleteDao.getRequiredConverters());
    // EntityType is served by RadioGroupDaoImpl for converter purposes; the entityTypeDao field
    // has no getter in this class.
    _typeConvertersMap.put(EntityType.class, RadioGroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.AttachmentApi.class, app.field.RadioGroupFieldDao.getRequiredConverters());
    _typeConvertersMap.put(app.fields.dao.BatchAdder.class, RadioItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.field.BulkDeleteApi.class, app.field.RadioItemDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.FullStore.class, repository.ToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.TemplateDataSource.class, tools.ToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemStore.class, app.repository.AttachmentToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.DocumentValidatorStore.class, app.tools.dao.AttachmentToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemSaver.class, app.repository.CheckmarkToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorFieldUpdater.class, app.tools.dao.CheckmarkToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.SummaryStore.class, TextToolEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.TextValidatorStore.class, app.tools.dao.TextToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.repository.TypedStore.class, app.repository.SignatureToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.FieldTemplateStore.class, app.tools.dao.SignatureToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ListStore.class, app.repository.RadioGroupToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorSetStore.class, app.tools.dao.RadioGroupToolDao.getRequiredConverters());
    _typeConvertersMap.put(app.repository.ItemRemover.class, app.repository.RadioItemToolDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.tools.dao.ValidatorBatchRemover.class, app.tools.dao.RadioItemToolDao.getRequiredConverters());
    // Matches getDocumentQueueDao, which creates RecordRepositoryImpl for this interface.
    _typeConvertersMap.put(editor.session.RecordRepository.class, editor.RecordRepositoryImpl.getRequiredConverters());
    // Matches getSignerStore, which creates KioskSettingsDao for this interface.
    _typeConvertersMap.put(KioskSettingsRepository.class, app.kiosk3.KioskSettingsDao.getRequiredConverters());
    // Matches getSettingsDao, which creates IdServiceImpl for this interface.
    _typeConvertersMap.put(app.deviceid.IdService.class, deviceid.IdServiceImpl.getRequiredConverters());
    // Matches getAnalyticsDao, which creates TokenDaoImpl for this interface.
    _typeConvertersMap.put(app.fcm.FcmTokenSource.class, app.fcm.TokenDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.signing.role.ContactDataStore.class, signing.ContactDataStoreImpl.getRequiredConverters());
    // A new map is built on every call, so the returned map can be changed by the caller without
    // affecting later calls.
    return _typeConvertersMap;
  }

  @Override
  public editor.session.RecordRepository getDocumentQueueDao() {
    if (documentQueueDao != null) {
      return documentQueueDao;
    } else {
      synchronized(this) {
        if(documentQueueDao == null) {
          documentQueueDao = new editor.RecordRepositoryImpl(this);
        }
        return documentQueueDao;
      }
    }
  }

  @Override
  public app.fields.dao.RecordStore getEventEntityDao() {
    if (documentDao != null) {
      return documentDao;
    } else {
      synchronized(this) {
        if(documentDao == null) {
          documentDao = new app.fields.dao.FieldEntityDaoImpl(this);
        }
        return documentDao;
      }
    }
  }

  /**
   * Despite its name, this getter returns the FolderRepository and caches it in folderRepository.
   */
  @Override
  public app.folders.FolderRepository getFieldDao() {
    if (folderRepository != null) {
      return folderRepository;
    } else {
      synchronized(this) {
        if(folderRepository == null) {
          folderRepository = new folders.FolderRepositoryImpl(this);
        }
        return folderRepository;
      }
    }
  }

  /**
   * Distinct from getSettingsDao, which returns the IdService; this one returns the KioskNameApi
   * kept in settingsDao.
   */
  @Override
  public app.kiosk.KioskNameApi getSettingsDao2() {
    if (settingsDao != null) {
      return settingsDao;
    } else {
      synchronized(this) {
        if(settingsDao == null) {
          settingsDao = new kiosk.KioskNameApiImpl(this);
        }
        return settingsDao;
      }
    }
  }

  /**
   * The field is named userDao but holds the FolderDao implementation; the FolderDao converter
   * entry above refers to this same FolderDaoImpl.
   */
  @Override
  public app.data.dao.FolderDao getWorkspaceDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new app.data.dao.FolderDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public editor.session.LocalStore getEventDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new editor.session.SessionDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  /**
   * Returns the FormulaFieldDaoImpl under the ShareStore interface; it must remain the same class
   * as the ShareStore converter entry.
   */
  @Override
  public ShareStore getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new app.fields.dao.FormulaFieldDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Returns FormulaFieldDao as the SignatureApi, matching the SignatureApi converter entry.
   */
  @Override
  public app.field.SignatureApi getTeamDao2() {
    if (teamDao != null) {
      return teamDao;
    } else {
      synchronized(this) {
        if(teamDao == null) {
          teamDao = new app.field.FormulaFieldDao(this);
        }
        return teamDao;
      }
    }
  }

  /**
   * Cached in invoiceDao but returns the FieldTempDao, the same class registered under the
   * DocumentApi converter key.
   */
  @Override
  public app.field.DocumentApi getTeamEntityDao() {
    if (invoiceDao != null) {
      return invoiceDao;
    } else {
      synchronized(this) {
        if(invoiceDao == null) {
          invoiceDao = new app.field.FieldTempDao(this);
        }
        return invoiceDao;
      }
    }
  }

  @Override
  public KioskSettingsRepository getSignerStore() {
    if (signerStore != null) {
      return signerStore;
    } else {
      synchronized(this) {
        if(signerStore == null) {
          signerStore = new app.kiosk3.KioskSettingsDao(this);
        }
        return signerStore;
      }
    }
  }
}
