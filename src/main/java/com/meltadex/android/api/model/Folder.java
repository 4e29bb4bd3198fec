package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meltadex.android.api.util.FolderHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Folder data model.
 */
public class Folder implements Parcelable {
    private static final String FIELD_DOCUMENT_COUNT = "document_count";
    private static final String FIELD_FOLDER_COUNT = "folder_count";
    private static final String FIELD_FOLDERS = "folders";
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_SHARED = "shared";
    private static final String FIELD_PARENT_ID = "parent_id";
    private static final String FIELD_CREATED = "created";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_SYSTEM_FOLDER = "system_folder";
    private static final String FIELD_DOCUMENTS = "documents";
    /**
     * The prefix marks keys that are computed on the device rather than received from the server.
     */
    private static final String COMPUTED_FIELD_PREFIX = "sn_android_";
    /**
     * Capabilities live under a prefixed key so Gson keeps them apart from the server's own
     * fields.
     */
    private static final String FIELD_CAPABILITIES =
            COMPUTED_FIELD_PREFIX + "capabilities";

    @SerializedName(FIELD_FOLDERS)
    private List<Folder> mFolders;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_DOCUMENTS)
    private List<Document> mDocuments;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_SHARED)
    private boolean mShared;

    @SerializedName(FIELD_PARENT_ID)
    private String mParentId;

    @SerializedName(FIELD_CREATED)
    private long mCreated;

    @SerializedName(FIELD_USER_ID)
    private String mUserId;

    @SerializedName(FIELD_SYSTEM_FOLDER)
    private boolean mSystemFolder;

    @SerializedName(FIELD_DOCUMENT_COUNT)
    private int mDocumentCount;

    @SerializedName(FIELD_FOLDER_COUNT)
    private int mFolderCount;

    @SerializedName(FIELD_CAPABILITIES)
    private EnumSet<Capability> mCapabilities;

    /**
     * Creator for this Android OS classes.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };


    /**
     * Constructor creates an instance of the empty {@link Folder}.
     */
    public Folder() {

    }

    ///////////////////// GETTERS AND SETTERS ////////////////////

    public void setFolders(List<Folder> folders) {
        this.mFolders = folders;
    }

    public List<Folder> getFolders() {
        return mFolders;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setDocuments(List<Document> Documents) {
        this.mDocuments = Documents;
    }

    public List<Document> getDocuments() {
        return mDocuments;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setShared(boolean shared) {
        this.mShared = shared;
    }

    public boolean isShared() {
        return mShared;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setCreated(long created) {
        this.mCreated = created;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setSystemFolder(boolean systemFolder) {
        this.mSystemFolder = systemFolder;
    }

    public boolean isSystemFolder() {
        return mSystemFolder;
    }

    public int getDocumentCount() {
        return mDocumentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.mDocumentCount = documentCount;
    }

    public int getFolderCount() {
        return mFolderCount;
    }

    public void setFolderCount(int folderCount) {
        this.mFolderCount = folderCount;
    }

    /**
     * Initializes a new instance of the {@link Folder} class.
     *
     * @param id String, folder ID to create.
     */
    public Folder(String id) {
        super();
        mId = id;
    }

    /**
     * Initializes a new instance of the {@link Folder} class.
     *
     * @param id   String, folder ID to create.
     * @param name String, folder name to create.
     */
    public Folder(String id, String name) {
        super();
        mId = id;
        mName = name;
    }

    /**
     * Identity rests on the folder id alone, so two folders with the same id but different names
     * or contents are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof Folder)) {
            return false;
        }

        // A folder with a null id equals only itself.
        String value = ((Folder) obj).getId();
        return obj == this || (value != null && value.equals(this.mId));
    }

    @Override
    public int hashCode() {
        // A null id hashes to zero.
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Constructor creates an instance from the passed {@link Parcel}.
     *
     * @param in {@link Parcel} to decode
     */
    public Folder(Parcel in) {
        // The lists are created before reading, so a parcelled folder never has null lists even if
        // the sender's lists were null.
        mFolders = new ArrayList<Folder>();
        // Reads nested folders recursively through the same CREATOR, in the order writeTypedList
        // wrote them.
        in.readTypedList(mFolders, Folder.CREATOR);
        mId = in.readString();
        mDocuments = new ArrayList<Document>();
        in.readTypedList(mDocuments, Document.CREATOR);
        mName = in.readString();
        mShared = in.readInt() == 1;
        mParentId = in.readString();
        mCreated = in.readLong();
        mUserId = in.readString();
        mSystemFolder = in.readInt() == 1;
        mDocumentCount = in.readInt();
        mFolderCount = in.readInt();
        // The capability set travels as a Serializable and is cast back; it stays null if
        // determineCapabilities was never called before parcelling.
        mCapabilities = (EnumSet<Capability>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must mirror the Parcel constructor, including the two typed lists and the
        // serializable set at the end.
        dest.writeTypedList(mFolders);
        dest.writeString(mId);
        dest.writeTypedList(mDocuments);
        dest.writeString(mName);
        dest.writeInt(mShared ? 1 : 0);
        dest.writeString(mParentId);
        dest.writeLong(mCreated);
        dest.writeString(mUserId);
        dest.writeInt(mSystemFolder ? 1 : 0);
        dest.writeInt(mDocumentCount);
        dest.writeInt(mFolderCount);
        dest.writeSerializable(mCapabilities);
    }

    /**
     * Finds a subfolder in the current folder by the given name.
     * <br><small>Note requires {@link #setFolders(List)}</small>
     *
     * @param name the target folder name
     * @return a folder with the name sent through argument; null if {@link #setFolders(List)}
     * is not called or if target folder has not been found
     */
    public Folder getSubFolderByName(String name) {
        if (mFolders != null) {
            for (Folder folder : mFolders) {
                // Entries that are null or have no name are skipped, and the name match is
                // case-sensitive.
                if (folder != null && folder.getName() != null
                        && folder.getName().equals(name)) {
                    return folder;
                }
            }
        }

        return null;
    }

    /**
     * Returns the stub, which represents the parent folder of the current one.
     *
     * @return {@link Folder} parent folder stub instance
     */
    public Folder getparentFolder() {
        // Only the id is filled in, so the stub compares equal to the real parent, because equals
        // uses the id alone.
        final Folder parent = new Folder();

        parent.setId(mParentId);

        return parent;
    }

    /**
     * Returns a list of capabilities this folder has as long as {@link #determineCapabilities(FolderHelper)}
     * has been called previously.
     *
     * @return {@link EnumSet} of capabilities for this {@link Folder}
     */
    public EnumSet<Capability> getCapabilities() {
        return mCapabilities;
    }

    /**
     * Determines what capabilities this {@link Folder} has.
     *
     * @param helper {@link FolderHelper} helper to compose this folder against
     */
    public void determineCapabilities(FolderHelper helper) {
        // Starts from an empty set each call, so capabilities from an earlier call never linger.
        mCapabilities = EnumSet.noneOf(Capability.class);

        // A folder can be deleted only when its counts say it holds no documents and no
        // subfolders; the counts are taken as reported, not from the loaded lists.
        if (mDocumentCount == 0 && mFolderCount == 0) {
            mCapabilities.add(Capability.CAN_DELETE);
        }

        // Top-level folders, as FolderHelper judges them, can never be moved.
        if (!helper.isTopLevelFolder(this)) {
            mCapabilities.add(Capability.CAN_MOVE);
        }
    }

    /**
     * Adds the given folder to the subfolders of the current one, unless it is already there.
     *
     * @param folder {@link Folder} to add
     */
    public void addFolder(final Folder folder) {
        if (mFolders == null) {
            mFolders = new ArrayList<Folder>();
        }

        // contains relies on equals, so a folder with an id already present is skipped even if its
        // other fields differ.
        if (!mFolders.contains(folder)) {
            mFolders.add(folder);
        }
    }

    @Override public String toString() {
        return "Folder [mFolders=" + mFolders + ", mId=" + mId + ", mDocuments=" + mDocuments
                + ", mName=" + mName + ", mParentId=" + mParentId + ", mCreated=" + mCreated
                + ", mUserId=" + mUserId + ", mSystemFolder=" + mSystemFolder
                + ", mDocumentCount=" + mDocumentCount + ", mFolderCount=" + mFolderCount
                + ", mCapabilities=" + mCapabilities + "]";
    }
}
