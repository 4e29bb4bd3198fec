/*
 * Getters below hand out the database's data access objects, each built on first request and then
 * reused for as long as this database object lives. Every getter follows the same double-checked
 * locking pattern. It first does an unlocked read of a volatile field, then enters a block
 * synchronized on this database, checks the field again and builds the matching _Impl class with
 * this database as its argument. All getters share one monitor, so first-time creations run one
 * after another, while later calls take no lock. createInvalidationTracker builds the Room
 * InvalidationTracker over the listed tables, with no shadow tables and no views.
 */
package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import java.util.HashMap;
import java.util.Set;

import cmtoken.CmTokenDao;

import deviceid.DeviceIdDao;

import app.data.dao.DocumentDao;
import app.data.dao.DocumentHighlightDao;
import app.data.dao.FolderDao;
import documents.SignDao;

import editor.EditorPermissionDao;
import editor.EditorSessionDao;

import folders.FolderV2Dao;

import kioskname.KioskNameConfigDao;

import kiosksettings.KioskSettingsDao;

import localdocuments.LocalDocumentsMetadataDao;
import localdocuments.LocalDocumentsMetadataDao_Impl;

import pagestate.PageStateDao;
import pagestate.PageStateDao_Impl;

import persistentfields.PersistentAttachmentFieldDao;
import persistentfields.PersistentAttachmentFieldDao_Impl;
import persistentfields.PersistentCheckmarkFieldDao;
import persistentfields.PersistentCheckmarkFieldDao_Impl;
import persistentfields.PersistentDropdownFieldDao;
import persistentfields.PersistentDropdownOptionDao;
import persistentfields.PersistentFieldDao;
import persistentfields.PersistentFormulaFieldDao;
import persistentfields.PersistentRadioGroupFieldDao;
import persistentfields.PersistentRadioGroupFieldDao_Impl;
import persistentfields.PersistentRadioItemDao;
import persistentfields.PersistentRadioItemDao_Impl;
import persistentfields.PersistentSignatureFieldDao;
import persistentfields.PersistentSignatureFieldDao_Impl;
import persistentfields.PersistentTextFieldDao;
import persistentfields.PersistentTextFieldDao_Impl;

import persistenttools.PersistentAttachmentToolDao;
import persistenttools.PersistentAttachmentToolDao_Impl;
import persistenttools.PersistentCheckmarkToolDao;
import persistenttools.PersistentCheckmarkToolDao_Impl;
import persistenttools.PersistentRadioGroupToolDao;
import persistenttools.PersistentRadioGroupToolDao_Impl;
import persistenttools.PersistentRadioItemToolDao;
import persistenttools.PersistentRadioItemToolDao_Impl;
import persistenttools.PersistentSignatureToolDao;
import persistenttools.PersistentSignatureToolDao_Impl;
import persistenttools.PersistentTextToolDao;
import persistenttools.PersistentTextToolDao_Impl;
import persistenttools.PersistentToolDao;
import persistenttools.PersistentToolDao_Impl;

import roles.RoleContactDataDao;
import roles.RoleContactDataDao_Impl;
import roles.RoleDao;
import roles.RoleDao_Impl;

import temporaryfields.TemporaryAttachmentFieldDao;
import temporaryfields.TemporaryAttachmentFieldDao_Impl;
import temporaryfields.TemporaryCheckmarkFieldDao;
import temporaryfields.TemporaryCheckmarkFieldDao_Impl;
import temporaryfields.TemporaryDropdownFieldDao;
import temporaryfields.TemporaryDropdownOptionDao;
import temporaryfields.TemporaryFieldDao;
import temporaryfields.TemporaryFormulaFieldDao;
import temporaryfields.TemporaryRadioGroupFieldDao;
import temporaryfields.TemporaryRadioGroupFieldDao_Impl;
import temporaryfields.TemporaryRadioItemDao;
import temporaryfields.TemporaryRadioItemDao_Impl;
import temporaryfields.TemporarySignatureFieldDao;
import temporaryfields.TemporarySignatureFieldDao_Impl;
import temporaryfields.TemporaryTextFieldDao;
import temporaryfields.TemporaryTextFieldDao_Impl;

import temporarytools.TemporaryAttachmentToolDao;
import temporarytools.TemporaryAttachmentToolDao_Impl;
import temporarytools.TemporaryCheckmarkToolDao;
import temporarytools.TemporaryCheckmarkToolDao_Impl;
import temporarytools.TemporaryRadioGroupToolDao;
import temporarytools.TemporaryRadioGroupToolDao_Impl;
import temporarytools.TemporaryRadioItemToolDao;
import temporarytools.TemporaryRadioItemToolDao_Impl;
import temporarytools.TemporarySignatureToolDao;
import temporarytools.TemporarySignatureToolDao_Impl;
import temporarytools.TemporaryTextToolDao;
import temporarytools.TemporaryTextToolDao_Impl;
import temporarytools.TemporaryToolDao;
import temporarytools.TemporaryToolDao_Impl;

import token.TokenDao;
import token.TokenDao_Impl;

import user.LocalUserIdDao;
import user.LocalUserIdDao_Impl;
import user.UserDao;
import user.UserDao_Impl;

/**
 * Concrete AppDatabase. Each DAO implementation it builds receives this object as its constructor
 * argument, so a DAO stays bound to the database instance that created it.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances start as null and are filled by their getter on first use. The fields
     * are volatile so that an instance written inside the synchronized block is fully visible to
     * threads that read the field on the unlocked fast path. Without volatile, that path could see
     * a reference before the object's construction is visible.
     */
    private volatile PersistentSignatureToolDao _persistentSignatureToolDao;
    private volatile TemporarySignatureToolDao _temporarySignatureToolDao;
    private volatile PersistentRadioGroupToolDao _persistentRadioGroupToolDao;
    private volatile TemporaryRadioGroupToolDao _temporaryRadioGroupToolDao;
    private volatile PersistentRadioItemToolDao _persistentRadioItemToolDao;
    private volatile TemporaryRadioItemToolDao _temporaryRadioItemToolDao;
    private volatile EditorPermissionDao _editorPermissionDao;
    private volatile KioskSettingsDao _kioskSettingsDao;
    private volatile DeviceIdDao _deviceIdDao;
    private volatile CmTokenDao _cmTokenDao;
    private volatile RoleContactDataDao _roleContactDataDao;
    private volatile TokenDao _tokenDao;
    private volatile SignDao _signDao;
    private volatile FolderDao _folderDao;
    private volatile DocumentDao _documentDao;
    private volatile LocalDocumentsMetadataDao _localDocumentsMetadataDao;
    private volatile RoleDao _roleDao;
    private volatile DocumentHighlightDao _documentHighlightDao;
    private volatile FolderV2Dao _folderV2Dao;
    private volatile PageStateDao _pageStateDao;
    private volatile KioskNameConfigDao _kioskNameConfigDao;
    private volatile UserDao _userDao;
    private volatile LocalUserIdDao _localUserIdDao;
    private volatile EditorSessionDao _editorSessionDao;
    private volatile PersistentFieldDao _persistentFieldDao;
    private volatile TemporaryFieldDao _temporaryFieldDao;
    private volatile PersistentSignatureFieldDao _persistentSignatureFieldDao;
    private volatile TemporarySignatureFieldDao _temporarySignatureFieldDao;
    private volatile PersistentAttachmentFieldDao _persistentAttachmentFieldDao;
    private volatile TemporaryAttachmentFieldDao _temporaryAttachmentFieldDao;
    private volatile PersistentCheckmarkFieldDao _persistentCheckmarkFieldDao;
    private volatile TemporaryCheckmarkFieldDao _temporaryCheckmarkFieldDao;
    private volatile PersistentFormulaFieldDao _persistentFormulaFieldDao;
    private volatile TemporaryFormulaFieldDao _temporaryFormulaFieldDao;
    private volatile PersistentTextFieldDao _persistentTextFieldDao;
    private volatile TemporaryTextFieldDao _temporaryTextFieldDao;
    private volatile PersistentDropdownFieldDao _persistentDropdownFieldDao;
    private volatile TemporaryDropdownFieldDao _temporaryDropdownFieldDao;
    private volatile PersistentDropdownOptionDao _persistentDropdownOptionDao;
    private volatile TemporaryDropdownOptionDao _temporaryDropdownOptionDao;
    private volatile PersistentRadioGroupFieldDao _persistentRadioGroupFieldDao;
    private volatile TemporaryRadioGroupFieldDao _temporaryRadioGroupFieldDao;
    private volatile PersistentRadioItemDao _persistentRadioItemDao;
    private volatile TemporaryRadioItemDao _temporaryRadioItemDao;
    private volatile PersistentToolDao _persistentToolDao;
    private volatile TemporaryToolDao _temporaryToolDao;
    private volatile PersistentAttachmentToolDao _persistentAttachmentToolDao;
    private volatile TemporaryAttachmentToolDao _temporaryAttachmentToolDao;
    private volatile PersistentCheckmarkToolDao _persistentCheckmarkToolDao;
    private volatile TemporaryCheckmarkToolDao _temporaryCheckmarkToolDao;
    private volatile PersistentTextToolDao _persistentTextToolDao;
    private volatile TemporaryTextToolDao _temporaryTextToolDao;

    /**
     * Returns a single LocalUserIdDao_Impl per database object: the first call creates it and
     * every later call returns the same reference.
     */
    @Override
    public LocalUserIdDao localUserIdDao() {
        // Fast path. Once the field is set, callers return here without taking the lock, and that
        // holds for every call after the first successful one.
        if (_localUserIdDao != null) {
            // Reading the field a second time is fine, because the code here only ever changes it
            // from null to non-null, never back.
            return _localUserIdDao;
        }
        // Locks on this database. Every other getter in this class uses the same monitor, so two
        // threads creating two different DAOs at the same moment also wait on each other.
        synchronized (this) {
            // Checked again under the lock. If threads A and B both saw null above, A builds the
            // DAO while B waits; B then finds the field set here and returns A's instance, so only
            // one object is created.
            if (_localUserIdDao == null) {
                // If the constructor throws, the field stays null and the exception reaches the
                // caller, and the next call simply tries the construction again.
                _localUserIdDao = new LocalUserIdDao_Impl(this);
            }
            // The return sits inside the block, so the value returned is the one this thread
            // created or saw while holding the lock.
            return _localUserIdDao;
        }
    }

    /**
     * Uses the same lazy pattern as localUserIdDao. LocalDocumentsMetadataDao_Impl is constructed
     * at most once per database object.
     */
    @Override
    public LocalDocumentsMetadataDao localDocumentsMetadataDao() {
        if (_localDocumentsMetadataDao != null) {
            return _localDocumentsMetadataDao;
        }
        synchronized (this) {
            if (_localDocumentsMetadataDao == null) {
                // Construction runs while holding the shared lock, so a slow constructor here
                // delays any other getter that still has to build its own DAO.
                _localDocumentsMetadataDao = new LocalDocumentsMetadataDao_Impl(this);
            }
            return _localDocumentsMetadataDao;
        }
    }

    /**
     * The declared return type is the PageStateDao interface, so callers receive PageStateDao_Impl
     * only through that interface.
     */
    @Override
    public PageStateDao pageStateDao() {
        // A null field means no call has built the DAO yet, because nothing in this class resets
        // it after it is set.
        if (_pageStateDao != null) {
            return _pageStateDao;
        }
        synchronized (this) {
            if (_pageStateDao == null) {
                _pageStateDao = new PageStateDao_Impl(this);
            }
            return _pageStateDao;
        }
    }

    /**
     * Pairs with temporaryRadioGroupFieldDao below. The two use separate fields and separate
     * implementation classes, so creating one neither creates nor replaces the other.
     */
    @Override
    public PersistentRadioGroupFieldDao persistentRadioGroupFieldDao() {
        if (_persistentRadioGroupFieldDao != null) {
            return _persistentRadioGroupFieldDao;
        }
        synchronized (this) {
            if (_persistentRadioGroupFieldDao == null) {
                // The persistent variant of the radio group field DAO, built once and shared by
                // all callers of this database object.
                _persistentRadioGroupFieldDao = new PersistentRadioGroupFieldDao_Impl(this);
            }
            return _persistentRadioGroupFieldDao;
        }
    }

    /**
     * Cached independently of the persistent radio group field DAO. A caller holding one of them
     * cannot reach the other through it.
     */
    @Override
    public TemporaryRadioGroupFieldDao temporaryRadioGroupFieldDao() {
        if (_temporaryRadioGroupFieldDao != null) {
            return _temporaryRadioGroupFieldDao;
        }
        synchronized (this) {
            if (_temporaryRadioGroupFieldDao == null) {
                _temporaryRadioGroupFieldDao = new TemporaryRadioGroupFieldDao_Impl(this);
            }
            return _temporaryRadioGroupFieldDao;
        }
    }

    /**
     * Tool DAOs have their own cache fields apart from field DAOs, so this getter and
     * persistentRadioGroupFieldDao return two different objects.
     */
    @Override
    public PersistentRadioGroupToolDao persistentRadioGroupToolDao() {
        if (_persistentRadioGroupToolDao != null) {
            return _persistentRadioGroupToolDao;
        }
        synchronized (this) {
            if (_persistentRadioGroupToolDao == null) {
                _persistentRadioGroupToolDao = new PersistentRadioGroupToolDao_Impl(this);
            }
            return _persistentRadioGroupToolDao;
        }
    }

    /**
     * Lazily creates TemporaryRadioGroupToolDao_Impl. Two threads calling this for the first time
     * still get the same instance because of the re-check under the lock.
     */
    @Override
    public TemporaryRadioGroupToolDao temporaryRadioGroupToolDao() {
        if (_temporaryRadioGroupToolDao != null) {
            return _temporaryRadioGroupToolDao;
        }
        synchronized (this) {
            if (_temporaryRadioGroupToolDao == null) {
                _temporaryRadioGroupToolDao = new TemporaryRadioGroupToolDao_Impl(this);
            }
            return _temporaryRadioGroupToolDao;
        }
    }

    /**
     * Builds PersistentRadioItemDao_Impl on first use. Callers that keep the returned reference
     * hold the same object that later calls return.
     */
    @Override
    public PersistentRadioItemDao persistentRadioItemDao() {
        if (_persistentRadioItemDao != null) {
            return _persistentRadioItemDao;
        }
        synchronized (this) {
            if (_persistentRadioItemDao == null) {
                _persistentRadioItemDao = new PersistentRadioItemDao_Impl(this);
            }
            return _persistentRadioItemDao;
        }
    }

    /**
     * Like its persistent counterpart, this only locks the first time. Once the field is non-null,
     * concurrent callers never block here.
     */
    @Override
    public TemporaryRadioItemDao temporaryRadioItemDao() {
        if (_temporaryRadioItemDao != null) {
            return _temporaryRadioItemDao;
        }
        synchronized (this) {
            if (_temporaryRadioItemDao == null) {
                _temporaryRadioItemDao = new TemporaryRadioItemDao_Impl(this);
            }
            return _temporaryRadioItemDao;
        }
    }

    /**
     * Persistent radio item tool DAO. It is a separate instance from persistentRadioItemDao even
     * though both concern radio items.
     */
    @Override
    public PersistentRadioItemToolDao persistentRadioItemToolDao() {
        if (_persistentRadioItemToolDao != null) {
            return _persistentRadioItemToolDao;
        }
        synchronized (this) {
            if (_persistentRadioItemToolDao == null) {
                _persistentRadioItemToolDao = new PersistentRadioItemToolDao_Impl(this);
            }
            return _persistentRadioItemToolDao;
        }
    }

    /**
     * Creates TemporaryRadioItemToolDao_Impl at most once. The volatile write inside the lock
     * publishes it to later unlocked readers.
     */
    @Override
    public TemporaryRadioItemToolDao temporaryRadioItemToolDao() {
        if (_temporaryRadioItemToolDao != null) {
            return _temporaryRadioItemToolDao;
        }
        synchronized (this) {
            if (_temporaryRadioItemToolDao == null) {
                _temporaryRadioItemToolDao = new TemporaryRadioItemToolDao_Impl(this);
            }
            return _temporaryRadioItemToolDao;
        }
    }

    /**
     * Returns the role contact data DAO. Its first creation serializes with every other first-time
     * getter call through the shared monitor.
     */
    @Override
    public RoleContactDataDao roleContactDataDao() {
        if (_roleContactDataDao != null) {
            return _roleContactDataDao;
        }
        synchronized (this) {
            if (_roleContactDataDao == null) {
                _roleContactDataDao = new RoleContactDataDao_Impl(this);
            }
            return _roleContactDataDao;
        }
    }

    /**
     * RoleDao_Impl is built with this database and cached, so repeated calls to roleDao cost only
     * one volatile read.
     */
    @Override
    public RoleDao roleDao() {
        if (_roleDao != null) {
            return _roleDao;
        }
        synchronized (this) {
            if (_roleDao == null) {
                _roleDao = new RoleDao_Impl(this);
            }
            return _roleDao;
        }
    }

    /**
     * Persistent signature field DAO, built lazily and then reused for the lifetime of this
     * database object.
     */
    @Override
    public PersistentSignatureFieldDao persistentSignatureFieldDao() {
        if (_persistentSignatureFieldDao != null) {
            return _persistentSignatureFieldDao;
        }
        synchronized (this) {
            if (_persistentSignatureFieldDao == null) {
                _persistentSignatureFieldDao = new PersistentSignatureFieldDao_Impl(this);
            }
            return _persistentSignatureFieldDao;
        }
    }

    /**
     * Temporary signature field DAO. It has its own field, so its creation does not depend on
     * whether the persistent variant exists.
     */
    @Override
    public TemporarySignatureFieldDao temporarySignatureFieldDao() {
        if (_temporarySignatureFieldDao != null) {
            return _temporarySignatureFieldDao;
        }
        synchronized (this) {
            if (_temporarySignatureFieldDao == null) {
                _temporarySignatureFieldDao = new TemporarySignatureFieldDao_Impl(this);
            }
            return _temporarySignatureFieldDao;
        }
    }

    /**
     * Creates the persistent signature tool DAO on first call. A failed construction leaves the
     * field null so the next call retries.
     */
    @Override
    public PersistentSignatureToolDao persistentSignatureToolDao() {
        if (_persistentSignatureToolDao != null) {
            return _persistentSignatureToolDao;
        }
        synchronized (this) {
            if (_persistentSignatureToolDao == null) {
                _persistentSignatureToolDao = new PersistentSignatureToolDao_Impl(this);
            }
            return _persistentSignatureToolDao;
        }
    }

    /**
     * Returns the shared temporary signature tool DAO. Under concurrent first calls only one
     * TemporarySignatureToolDao_Impl survives, because the losing thread sees the winner's value
     * during the re-check.
     */
    @Override
    public TemporarySignatureToolDao temporarySignatureToolDao() {
        if (_temporarySignatureToolDao != null) {
            return _temporarySignatureToolDao;
        }
        synchronized (this) {
            if (_temporarySignatureToolDao == null) {
                _temporarySignatureToolDao = new TemporarySignatureToolDao_Impl(this);
            }
            return _temporarySignatureToolDao;
        }
    }

    /**
     * Persistent text field DAO. Like the other getters here, it never hands out a partly
     * constructed object, thanks to the volatile field.
     */
    @Override
    public PersistentTextFieldDao persistentTextFieldDao() {
        if (_persistentTextFieldDao != null) {
            return _persistentTextFieldDao;
        }
        synchronized (this) {
            if (_persistentTextFieldDao == null) {
                _persistentTextFieldDao = new PersistentTextFieldDao_Impl(this);
            }
            return _persistentTextFieldDao;
        }
    }

    /**
     * Builds TemporaryTextFieldDao_Impl once. Nothing in this class replaces it afterwards.
     */
    @Override
    public TemporaryTextFieldDao temporaryTextFieldDao() {
        if (_temporaryTextFieldDao != null) {
            return _temporaryTextFieldDao;
        }
        synchronized (this) {
            if (_temporaryTextFieldDao == null) {
                _temporaryTextFieldDao = new TemporaryTextFieldDao_Impl(this);
            }
            return _temporaryTextFieldDao;
        }
    }

    /**
     * Persistent text tool DAO, cached in its own field apart from the text field DAOs.
     */
    @Override
    public PersistentTextToolDao persistentTextToolDao() {
        if (_persistentTextToolDao != null) {
            return _persistentTextToolDao;
        }
        synchronized (this) {
            if (_persistentTextToolDao == null) {
                _persistentTextToolDao = new PersistentTextToolDao_Impl(this);
            }
            return _persistentTextToolDao;
        }
    }

    /**
     * Temporary text tool DAO. Its unlocked fast path serves every call after the instance exists.
     */
    @Override
    public TemporaryTextToolDao temporaryTextToolDao() {
        if (_temporaryTextToolDao != null) {
            return _temporaryTextToolDao;
        }
        synchronized (this) {
            if (_temporaryTextToolDao == null) {
                _temporaryTextToolDao = new TemporaryTextToolDao_Impl(this);
            }
            return _temporaryTextToolDao;
        }
    }

    /**
     * Returns the single TokenDao_Impl for this database object, created the first time any thread
     * asks for it.
     */
    @Override
    public TokenDao tokenDao() {
        if (_tokenDao != null) {
            return _tokenDao;
        }
        synchronized (this) {
            if (_tokenDao == null) {
                _tokenDao = new TokenDao_Impl(this);
            }
            return _tokenDao;
        }
    }

    /**
     * The generic persistent tool DAO, cached separately from the typed tool DAOs such as
     * persistentTextToolDao.
     */
    @Override
    public PersistentToolDao persistentToolDao() {
        if (_persistentToolDao != null) {
            return _persistentToolDao;
        }
        synchronized (this) {
            if (_persistentToolDao == null) {
                _persistentToolDao = new PersistentToolDao_Impl(this);
            }
            return _persistentToolDao;
        }
    }

    /**
     * The generic temporary tool DAO. Its lifetime follows this database object, not the caller.
     */
    @Override
    public TemporaryToolDao temporaryToolDao() {
        if (_temporaryToolDao != null) {
            return _temporaryToolDao;
        }
        synchronized (this) {
            if (_temporaryToolDao == null) {
                _temporaryToolDao = new TemporaryToolDao_Impl(this);
            }
            return _temporaryToolDao;
        }
    }

    /**
     * UserDao_Impl is constructed under the shared lock on first use and then returned without
     * locking.
     */
    @Override
    public UserDao userDao() {
        if (_userDao != null) {
            return _userDao;
        }
        synchronized (this) {
            if (_userDao == null) {
                _userDao = new UserDao_Impl(this);
            }
            return _userDao;
        }
    }

    /**
     * Persistent attachment field DAO. The re-check inside the block stops a second instance when
     * two threads race on the first call.
     */
    @Override
    public PersistentAttachmentFieldDao persistentAttachmentFieldDao() {
        if (_persistentAttachmentFieldDao != null) {
            return _persistentAttachmentFieldDao;
        }
        synchronized (this) {
            if (_persistentAttachmentFieldDao == null) {
                _persistentAttachmentFieldDao = new PersistentAttachmentFieldDao_Impl(this);
            }
            return _persistentAttachmentFieldDao;
        }
    }

    /**
     * Temporary attachment field DAO, created lazily and kept for later calls.
     */
    @Override
    public TemporaryAttachmentFieldDao temporaryAttachmentFieldDao() {
        if (_temporaryAttachmentFieldDao != null) {
            return _temporaryAttachmentFieldDao;
        }
        synchronized (this) {
            if (_temporaryAttachmentFieldDao == null) {
                _temporaryAttachmentFieldDao = new TemporaryAttachmentFieldDao_Impl(this);
            }
            return _temporaryAttachmentFieldDao;
        }
    }

    /**
     * Persistent attachment tool DAO. It is a separate object from the attachment field DAOs.
     */
    @Override
    public PersistentAttachmentToolDao persistentAttachmentToolDao() {
        if (_persistentAttachmentToolDao != null) {
            return _persistentAttachmentToolDao;
        }
        synchronized (this) {
            if (_persistentAttachmentToolDao == null) {
                _persistentAttachmentToolDao = new PersistentAttachmentToolDao_Impl(this);
            }
            return _persistentAttachmentToolDao;
        }
    }

    /**
     * Temporary attachment tool DAO. A thread blocked at the lock returns the instance another
     * thread just created rather than building its own.
     */
    @Override
    public TemporaryAttachmentToolDao temporaryAttachmentToolDao() {
        if (_temporaryAttachmentToolDao != null) {
            return _temporaryAttachmentToolDao;
        }
        synchronized (this) {
            if (_temporaryAttachmentToolDao == null) {
                _temporaryAttachmentToolDao = new TemporaryAttachmentToolDao_Impl(this);
            }
            return _temporaryAttachmentToolDao;
        }
    }

    /**
     * Persistent checkmark field DAO, built once per database object with this database as its
     * argument.
     */
    @Override
    public PersistentCheckmarkFieldDao persistentCheckmarkFieldDao() {
        if (_persistentCheckmarkFieldDao != null) {
            return _persistentCheckmarkFieldDao;
        }
        synchronized (this) {
            if (_persistentCheckmarkFieldDao == null) {
                _persistentCheckmarkFieldDao = new PersistentCheckmarkFieldDao_Impl(this);
            }
            return _persistentCheckmarkFieldDao;
        }
    }

    /**
     * Temporary checkmark field DAO. Its field starts null and stays set once assigned.
     */
    @Override
    public TemporaryCheckmarkFieldDao temporaryCheckmarkFieldDao() {
        if (_temporaryCheckmarkFieldDao != null) {
            return _temporaryCheckmarkFieldDao;
        }
        synchronized (this) {
            if (_temporaryCheckmarkFieldDao == null) {
                _temporaryCheckmarkFieldDao = new TemporaryCheckmarkFieldDao_Impl(this);
            }
            return _temporaryCheckmarkFieldDao;
        }
    }

    /**
     * Persistent checkmark tool DAO, following the same volatile-read then synchronized re-check
     * as the other getters.
     */
    @Override
    public PersistentCheckmarkToolDao persistentCheckmarkToolDao() {
        if (_persistentCheckmarkToolDao != null) {
            return _persistentCheckmarkToolDao;
        }
        synchronized (this) {
            if (_persistentCheckmarkToolDao == null) {
                _persistentCheckmarkToolDao = new PersistentCheckmarkToolDao_Impl(this);
            }
            return _persistentCheckmarkToolDao;
        }
    }

    // Every table whose changes observers of this database can be notified about.
    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Left empty with a capacity of zero since nothing is added. No listed table is mapped to
        // a shadow table, so each name is tracked only as itself.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        // No database views are declared. Observers therefore have to name the underlying tables
        // directly, because no view name resolves to tables here.
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These strings are the table names the tracker knows about. A table renamed in its entity
        // must be renamed here as well, or changes to it can no longer be observed under the new
        // name.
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

    /**
     * Temporary checkmark tool DAO. A getter added to this class should keep this same shape: a
     * volatile field, an unlocked null check, then synchronized(this) with a re-check before
     * constructing the implementation with this database.
     */
    @Override
    public TemporaryCheckmarkToolDao temporaryCheckmarkToolDao() {
        if (_temporaryCheckmarkToolDao != null) {
            return _temporaryCheckmarkToolDao;
        }
        synchronized (this) {
            if (_temporaryCheckmarkToolDao == null) {
                _temporaryCheckmarkToolDao = new TemporaryCheckmarkToolDao_Impl(this);
            }
            return _temporaryCheckmarkToolDao;
        }
    }
}
