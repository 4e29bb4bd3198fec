/*
 * Holds one signable document: its fields, annotation elements, requests, tags, roles and invites.
 * Gson reads and writes it as JSON, and Android passes it between components as a Parcelable.
 * After loading, callers run performCalculations to rebuild the signer set, a Status and readable
 * status and party strings. They then run determineCapabilities to derive the actions the current
 * user may take, which also records whether the parent folder is an archive. The constructors
 * create empty sets and role and invite lists through init, so methods can iterate them without
 * null checks. writeToParcel and the parcel constructor must handle the same values in the same
 * order.
 */
package com.meltadex.android.api.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meltadex.android.api.R;
import com.meltadex.android.api.util.FolderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

public class Document implements Parcelable {

    /**
     * Initial client timestamp of every new document, kept until setClientTimestamp,
     * deserialization or a parcel replaces it.
     */
    public static final int DOCUMENT_DEFAULT_CLIENT_TIMESTAMP = -999;

    /**
     * PENDING_ constants are grouped by the helpers below through their names, not through a
     * separate flag.
     */
    public enum Status {
        NONE,
        WAITING_FOR_ME,
        WAITING_FOR_OTHERS,
        SIGNED,
        OTHER_OWNER_WAITING_FOR_OTHERS,

        PENDING_UPDATE,

        PENDING_UPLOAD,
        PENDING_UPLOAD_POST_DOCUMENT,
        PENDING_UPLOAD_PUT_FIELDS,
        PENDING_UPLOAD_POST_INVITE,
        PENDING_UPLOAD_PUT_ELEMENTS,
        PENDING_UPLOAD_DONE,

        PENDING_UPDATE_INVITE,
        PENDING_UPDATE_PUT_ELEMENTS,
        PENDING_UPDATE_DONE;

        /**
         * Matches by name substring, so PENDING_UPLOAD and every PENDING_UPLOAD_* constant count;
         * for example, "PENDING_UPLOAD_PUT_FIELDS" contains "PENDING_UPLOAD". A null status gives
         * false. Renaming a constant away from the prefix silently drops it from this group.
         */
        public static boolean isPendingUpload(Status status) {
            return status != null &&
                    status.toString().contains(PENDING_UPLOAD.toString());
        }

        /**
         * Same substring rule for the update group: PENDING_UPDATE, PENDING_UPDATE_INVITE,
         * PENDING_UPDATE_PUT_ELEMENTS and PENDING_UPDATE_DONE match. No upload constant matches,
         * because none of their names contains "PENDING_UPDATE".
         */
        public static boolean isPendingUpdate(Status status) {
            return status != null &&
                    status.toString().contains(PENDING_UPDATE.toString());
        }

        public static boolean isPending(Status status) {
            return isPendingUpload(status) || isPendingUpdate(status);
        }
    }

    /**
     * Orders documents by version time, ascending or descending as chosen at construction. In
     * descending mode the second argument's time is compared to the first's. For example, times 5
     * and 9 passed as (5, 9) give a positive result, so 9 sorts first.
     */
    public static class DocumentVersionTimeComparator implements Comparator<Document> {
        private boolean mDescending;

        public DocumentVersionTimeComparator(boolean descending) {
            mDescending = descending;
        }

        @Override
        public int compare(Document right, Document left) {
            if (mDescending) {
                return Long.valueOf(left.getVersionTime()).compareTo(right.getVersionTime());
            } else {
                return Long.valueOf(right.getVersionTime()).compareTo(left.getVersionTime());
            }
        }
    }

    private static final String
        FIELD_ID = "id",
        FIELD_PARENT_ID = "parent_id", FIELD_UPDATED = "updated", FIELD_DOCUMENT_NAME= "document_name",
        FIELD_REQUESTS = "requests", FIELD_TEXTS = "texts", FIELD_TAGS = "tags", FIELD_CREATED = "created",
        FIELD_SIGNATURES = "signatures", FIELD_THUMBNAIL = "thumbnail", FIELD_RADIOBUTTONS = "radiobuttons", FIELD_CHECKS = "checks",
        FIELD_FIELDS = "fields", FIELD_PAGE_COUNT = "page_count", FIELD_VERSION_TIME = "version_time",
        FIELD_ORIGINAL_FILENAME = "original_filename",
        FIELD_DOCUMENT_TEMPLATE = "sn_android_document_template",
        FIELD_USER_ID = "user_id",
        FIELD_ORIGIN_DOCUMENT_ID = "origin_document_id",
        FIELD_VALIDATORS = "field_validators",
        FIELD_ENUMERATION_OPTIONS = "enumeration_options",
        FIELD_ROLE = "roles", FIELD_INVITES = "field_invites",
        FIELD_CLIENT_TIMESTAMP = "client_timestamp",
        FIELD_ID_IN_SERVER = "id_in_server";

    @SerializedName(FIELD_VERSION_TIME)
    private long mVersionTime;

    /**
     * A separate identifier from mId; equals and hashCode ignore it.
     */
    @SerializedName(FIELD_ID_IN_SERVER)
    private String mId_in_server;

    @SerializedName(FIELD_ID)
    private String mId;

    //file name of the snDocument
    @SerializedName(FIELD_DOCUMENT_NAME)
    private String mDocumentName;

    @SerializedName(FIELD_CLIENT_TIMESTAMP)
    private long mClientTimestamp = DOCUMENT_DEFAULT_CLIENT_TIMESTAMP;

    //Timestamp the last time the snDocument was updated
    @SerializedName(FIELD_UPDATED)
    private long mUpdated;

    @SerializedName(FIELD_PARENT_ID)
    private String mParentId;

    /**
     * Set-based collections: duplicates are decided by each element class's equality. They are
     * parcelled as lists and rebuilt into sets.
     */
    @SerializedName(FIELD_FIELDS)
    private Set<Field> mFields;

    @SerializedName(FIELD_CHECKS)
    private Set<Check> mChecks;

    @SerializedName(FIELD_RADIOBUTTONS)
    private Set<RadioButton> mRadioButtons;

    //Number of pages in the snDocument
    @SerializedName(FIELD_PAGE_COUNT)
    private int mPageCount;

    @SerializedName(FIELD_THUMBNAIL)
    private Thumbnail mThumbnail;

    @SerializedName(FIELD_SIGNATURES)
    private Set<Signature> mSignatures;

    @SerializedName(FIELD_ORIGINAL_FILENAME)
    private String mOriginalFilename;

    @SerializedName(FIELD_CREATED)
    private long mCreated;

    @SerializedName(FIELD_TAGS)
    private Set<Tag> mTags;

    @SerializedName(FIELD_TEXTS)
    private Set<Text> mTexts;

    @SerializedName(FIELD_REQUESTS)
    private Set<Request> mRequests;

    @SerializedName(FIELD_DOCUMENT_TEMPLATE)
    private boolean mDocTemplate;

    //id of the user who owns the document
    @SerializedName(FIELD_USER_ID)
    private String mUserId;

    @SerializedName(FIELD_ORIGIN_DOCUMENT_ID)
    private String mOriginDocumentId;

    /**
     * Lists rather than sets, and init does not create them, so they stay null until deserialized,
     * parcelled or set.
     */
    @SerializedName(FIELD_ENUMERATION_OPTIONS)
    private List<EnumerationOption> mEnumerationOptions;

    @SerializedName(FIELD_VALIDATORS)
    private List<Validator> mFieldValidators;

    @SerializedName(FIELD_ROLE)
    private List<Role> mRoles;

    @SerializedName(FIELD_INVITES)
    private List<FieldInvite> mFieldInvites;

    /**
     * Keys with the sn_android_ prefix hold values this class computes (status, parties, status
     * text, capabilities, signers, archive flag), so they survive a Gson round trip.
     */
    @SerializedName("sn_android_status")
    private Status mStatus;

    @SerializedName("sn_android_parties")
    private String mParties;

    @SerializedName("sn_android_status_string")
    private String mStatusString;

    private boolean userCompleteHisPart;
    private String fatherTemplateId;

    /**
     * Replaced wholesale by determineCapabilities; null until that runs or a value is
     * deserialized, parcelled or set.
     */
    @SerializedName("sn_android_capabilities")
    private EnumSet<Capability> mCapabilities;

    @SerializedName("sn_android_signers")
    private Set<Signer> mSigners;
    /**
     * Written only by setArchived, so it reflects the folder passed to the last
     * determineCapabilities call.
     */
    @SerializedName("sn_android_archived")
    private boolean mArchived;

    /**
     * Gson uses a no-argument constructor when one exists, so calling init here leaves collections
     * absent from the JSON empty instead of null.
     */
    public Document() {
        init();
    }

    public String getFatherTemplateId() {
        return fatherTemplateId;
    }

    public void setFatherTemplateId(String fatherTemplateId) {
        this.fatherTemplateId = fatherTemplateId;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setVersionTime(long versionTime) {
        mVersionTime = versionTime;
    }

    public long getVersionTime() {
        return mVersionTime;
    }

    public void setFields(Set<Field> fields) {
        mFields = fields;
    }

    public Set<Field> getFields() {
        return mFields;
    }

    public void setChecks(Set<Check> checks) {
        mChecks = checks;
    }

    public void setRadioButtons(Set<RadioButton> radioButtons) { mRadioButtons = radioButtons; }

    public Set<Check> getChecks() {
        return mChecks;
    }

    public Set<RadioButton> getRadioButtons() { return mRadioButtons; }

    public void setOriginDocumentId(String originDocumentId) {
        mOriginDocumentId = originDocumentId;
    }

    public String getOriginDocumentId() {
        return mOriginDocumentId;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        mThumbnail = thumbnail;
    }

    public Thumbnail getThumbnail() {
        return mThumbnail;
    }

    public void setSignatures(Set<Signature> signatures) {
        mSignatures = signatures;
    }

    public Set<Signature> getSignatures() {
        return mSignatures;
    }

    public void setOriginalFilename(String originalFilename) {
        mOriginalFilename = originalFilename;
    }

    public String getOriginalFilename() {
        return mOriginalFilename;
    }

    public void setCreated(long created) {
        mCreated = created;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setTags(Set<Tag> tags) {
        mTags = tags;
    }

    public Set<Tag> getTags() {
        return mTags;
    }

    public void setTexts(Set<Text> texts) {
        mTexts = texts;
    }

    public Set<Text> getTexts() {
        return mTexts;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setRequests(Set<Request> requests) {
        mRequests = requests;
    }

    public Set<Request> getRequests() {
        return mRequests;
    }

    public void setDocumentName(String documentName) {
        mDocumentName = documentName;
    }

    public String getDocumentName() {
        return mDocumentName;
    }

    public void setUpdated(long updated) {
        mUpdated = updated;
    }

    public long getUpdated() {
        return mUpdated;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public Set<Signer> getSigners() {
        return mSigners;
    }

    public void setEnumerationOptions(List<EnumerationOption> options) { mEnumerationOptions = options; }

    public List<EnumerationOption> getEnumerationOptions() { return mEnumerationOptions; }

    /**
     * Collects options whose enumeration id equals the field id, then sorts them with
     * EnumerationOption.EnumerationComparator. An id with no options gives an empty list.
     * mEnumerationOptions must be non-null, which holds after deserialization with that key, a
     * parcel read or setEnumerationOptions.
     */
    public List<EnumerationOption> getEnumOptionsForField(String fieldId) {
        List<EnumerationOption> result = new ArrayList<>();

        for (EnumerationOption option : mEnumerationOptions) {
            if (option.getEnumerationId().equals(fieldId)) {
                result.add(option);
            }
        }

        Collections.sort(result, new EnumerationOption.EnumerationComparator());

        return result;
    }

    public List<EnumerationOption> getEnumOptionsForField(Field field) {
        return getEnumOptionsForField(field.getId());
    }

    /**
     * Same filter as getEnumOptionsForField, but returns only the values and keeps the stored list
     * order without sorting. Its order can therefore differ from the sorted variant.
     */
    public List<String> getEnumOptionsForFieldAsStrings(String fieldId) {
        List<String> result = new ArrayList<>();

        for (EnumerationOption option : mEnumerationOptions) {
            if (option.getEnumerationId().equals(fieldId)) {
                result.add(option.getValue());
            }
        }

        return result;
    }

    public List<String> getEnumOptionsForFieldAsStrings(Field field) {
        return getEnumOptionsForFieldAsStrings(field.getId());
    }

    public List<Validator> getValidatorList() {
        return mFieldValidators;
    }

    /**
     * Equality and hashCode use only mId, so two documents with the same id are equal whatever
     * their other content. A document with an unset id equals only itself and hashes to zero.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Document){
            Document doc = (Document) o;
            return mId != null && mId.equals(doc.getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writes is the parcel format: the parcel constructor reads exactly this
        // order, so any added, removed or moved value must change both places together.
        dest.writeInt(mPageCount);
        dest.writeLong(mVersionTime);
        dest.writeString(mOriginDocumentId);
        // writeTypedList takes a List, so each Set is copied into an ArrayList first; the copy
        // requires the set to be non-null.
        dest.writeTypedList(new ArrayList<Field>(mFields));
        dest.writeTypedList(new ArrayList<Check>(mChecks));
        dest.writeTypedList(new ArrayList<RadioButton>(mRadioButtons));
        dest.writeParcelable(mThumbnail, flags);
        dest.writeTypedList(new ArrayList<Signature>(mSignatures));
        dest.writeString(mOriginalFilename);
        dest.writeLong(mCreated);
        dest.writeTypedList(new ArrayList<Tag>(mTags));
        dest.writeTypedList(new ArrayList<Text>(mTexts));
        dest.writeString(mId);
        dest.writeTypedList(new ArrayList<Request>(mRequests));
        dest.writeString(mDocumentName);
        dest.writeLong(mUpdated);
        dest.writeString(mParentId);
        dest.writeString(mUserId);
        // These two are already lists and are written directly.
        dest.writeTypedList(mEnumerationOptions);
        dest.writeTypedList(mFieldValidators);
        dest.writeLong(mClientTimestamp);
        dest.writeTypedList(new ArrayList<Role>(mRoles));
        dest.writeTypedList(new ArrayList<FieldInvite>(mFieldInvites));
        // The status and the capability EnumSet go through Java serialization, which enums and
        // EnumSet support.
        dest.writeSerializable(mStatus);
        dest.writeString(mParties);
        dest.writeString(mStatusString);
        dest.writeSerializable(mCapabilities);
        dest.writeTypedList(new ArrayList<Signer>(mSigners));
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeInt(mArchived ? 1 : 0);
        dest.writeInt(userCompleteHisPart == true ? 1 : 0);
        dest.writeString(mId_in_server);
        dest.writeInt(mDocTemplate ? 1 : 0);
        dest.writeString(fatherTemplateId);
    }

    public static final Parcelable.Creator<Document> CREATOR
            = new Parcelable.Creator<Document>() {
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    /**
     * Calls init first so the sets and the role and invite lists exist, then reads each value in
     * the order writeToParcel wrote it.
     */
    private Document(Parcel in) {
        init();
        mPageCount = in.readInt();

        mVersionTime = in.readLong();
        mOriginDocumentId = in.readString();

        // readTypedList fills a List, so each collection is read into a temporary list and then
        // added to the empty set created by init.
        List<Field> fields = new ArrayList<>();
        in.readTypedList(fields, Field.CREATOR);
        mFields.addAll(fields);

        List<Check> checks = new ArrayList<>();
        in.readTypedList(checks, Check.CREATOR);
        mChecks.addAll(checks);

        List<RadioButton> radioButtons = new ArrayList<>();
        in.readTypedList(radioButtons, RadioButton.CREATOR);
        mRadioButtons.addAll(radioButtons);

        mThumbnail = in.readParcelable(Thumbnail.class.getClassLoader());

        List<Signature> signatures = new ArrayList<>();
        in.readTypedList(signatures,Signature.CREATOR);
        mSignatures.addAll(signatures);

        mOriginalFilename = in.readString();
        mCreated = in.readLong();

        List<Tag> tags = new ArrayList<>();
        in.readTypedList(tags, Tag.CREATOR);
        mTags.addAll(tags);

        List<Text> texts = new ArrayList<>();
        in.readTypedList(texts, Text.CREATOR);
        mTexts.addAll(texts);

        mId = in.readString();

        List<Request> requests = new ArrayList<>();
        in.readTypedList(requests, Request.CREATOR);
        mRequests.addAll(requests);

        mDocumentName = in.readString();
        mUpdated = in.readLong();
        mParentId = in.readString();
        mUserId = in.readString();

        // These two are plain lists, so they are replaced and filled directly.
        mEnumerationOptions = new ArrayList<>();
        in.readTypedList(mEnumerationOptions, EnumerationOption.CREATOR);

        mFieldValidators = new ArrayList<>();
        in.readTypedList(mFieldValidators, Validator.CREATOR);

        mClientTimestamp = in.readLong();

        List<Role> rolesList = new ArrayList<>();
        in.readTypedList(rolesList, Role.CREATOR);
        mRoles.addAll(rolesList);

        List<FieldInvite> fieldInviteList = new ArrayList<>();
        in.readTypedList(fieldInviteList, FieldInvite.CREATOR);
        mFieldInvites.addAll(fieldInviteList);

        mStatus = (Status)in.readSerializable();
        mParties = in.readString();
        mStatusString = in.readString();

        // Reads back whatever writeToParcel serialized into this slot: the capability EnumSet, or
        // null if none had been computed.
        mCapabilities = (EnumSet<Capability>) in.readSerializable();

        List<Signer> signers = new ArrayList<>();
        in.readTypedList(signers, Signer.CREATOR);
        mSigners.addAll(signers);

        mArchived = in.readInt() == 1;
        userCompleteHisPart = in.readInt() == 1;
        mId_in_server = in.readString();
        mDocTemplate = in.readInt() == 1;
        fatherTemplateId = in.readString();

    }

    /**
     * commons-io getBaseName drops any directory part and the extension, so "docs/lease.pdf"
     * becomes "lease".
     */
    public String getDisplayName() {
        return FilenameUtils.getBaseName(mDocumentName);
    }

    /**
     * Creates the set if a setter or deserialization left it null. Set semantics apply, so an
     * element equal to one already present is not added again.
     */
    public void addSignature(Signature sig) {
        if (mSignatures == null) {
            mSignatures = new HashSet<>();
        }

        mSignatures.add(sig);
    }

    public void addCheck(Check check) {
        if(mChecks == null) {
            mChecks = new HashSet<>();
        }

        mChecks.add(check);
    }

    public void addRadioButton(RadioButton radioButton) {
        if(mRadioButtons == null) { mRadioButtons = new HashSet<>(); }

        mRadioButtons.add(radioButton);
    }

    public void addText(Text text) {
        if(mTexts == null) {
            mTexts = new HashSet<>();
        }

        mTexts.add(text);
    }

    public List<Role> getRoles() {
        return mRoles;
    }

    /**
     * Returns the first invite in list order whose role id equals the argument; a null id or no
     * match gives null.
     */
    public FieldInvite getFieldInvite(String id) {
        if (id != null) {
            for (FieldInvite invite : mFieldInvites) {
                if (id.equals(invite.getRoleId())) {
                    return invite;
                }
            }
        }
        return null;
    }

    public void setRoles(List<Role> roles) {
        mRoles = roles;
    }

    public List<FieldInvite> getFieldInvites() {
        return mFieldInvites;
    }

    public void setFieldInvites(List<FieldInvite> invites) {
        mFieldInvites = invites;
    }

    /**
     * Looks only at tags, not at the mDocTemplate flag. It is true when any tag's name equals
     * Tag.TagName.TEMPLATE, and a null or empty tag set gives false.
     */
    public boolean isTemplate() {
        if(mTags == null || mTags.size() <= 0)
            return false;

        for (Tag tag : mTags) {
            if (tag.getName() != null && tag.getName().equals(Tag.TagName.TEMPLATE))
                return true;
        }

        return false;
    }

    /**
     * Returns true as soon as any field has no element id, meaning no element is linked to it yet;
     * otherwise it returns false.
     */
    public boolean waitingForOthers() {
        if (mFields != null) {
            Iterator<Field> iterator = mFields.iterator();
            while (iterator.hasNext()) {
                Field field = iterator.next();
                if (field.getElementId() == null) {
                    return true;
                }
            }
        }

        if (mRequests != null) {
        }

        return false;
    }

    /**
     * Searches signatures, then checks, then texts, then radio buttons, and returns the first
     * element whose id equals the argument, or null. The return type is Object because the kinds
     * differ, so callers tell them apart with instanceof. Every searched collection must be
     * non-null and every element must have a non-null id.
     */
    public Object getSignatureById(String id) {
        Iterator<Signature> iterator = mSignatures.iterator();
        while (iterator.hasNext()) {
            Signature sig = iterator.next();
            if (sig.getId().equals(id)) {
                return sig;
            }
        }

        Iterator<Check> checkIterator = mChecks.iterator();
        while (checkIterator.hasNext()) {
            Check check = checkIterator.next();
            if (check.getId().equals(id)) {
                return check;
            }
        }

        Iterator<Text> textIterator = mTexts.iterator();
        while (textIterator.hasNext()) {
            Text text = textIterator.next();
            if (text.getId().equals(id)) {
                return text;
            }
        }
        Iterator<RadioButton> radioButtonIterator = mRadioButtons.iterator();
        while (radioButtonIterator.hasNext()) {
            RadioButton radiobutton = radioButtonIterator.next();
            if (radiobutton.getId().equals(id)) {
                return radiobutton;
            }
        }

        return null;
    }

    /**
     * Like getSignatureById, but matches the signature request id and skips radio buttons. The
     * argument must be non-null because it is the receiver of equals; elements without a request
     * id simply do not match.
     */
    public Object getElementByRequestId(String id) {
        Iterator<Signature> iterator = mSignatures.iterator();
        while (iterator.hasNext()) {
            Signature sig = iterator.next();
            if (id.equals(sig.getSignatureRequestId())) {
                return sig;
            }
        }

        Iterator<Check> checkIterator = mChecks.iterator();
        while (checkIterator.hasNext()) {
            Check check = checkIterator.next();
            if (id.equals(check.getSignatureRequestId())) {
                return check;
            }
        }

        Iterator<Text> textIterator = mTexts.iterator();
        while (textIterator.hasNext()) {
            Text text = textIterator.next();
            if (id.equals(text.getSignatureRequestId())) {
                return text;
            }
        }

        return null;
    }

    /**
     * determineStatus must run before determineParties, because parties are built from the signer
     * set determineStatus rebuilds. Only the user's first email decides whether the document waits
     * for them, so the user needs at least one email.
     */
    public void performCalculations(User user, Resources resources) {

        determineStatus(user.getEmails().get(0), resources);
        determineParties(resources);

    }

    public Set<Field> getFieldsForUser(String email) {

        Set<Field> fields = new HashSet<>();

        for (Field field : mFields) {
            if (field.getFulfiller() != null && field.getFulfiller().equalsIgnoreCase(email))
            {
                fields.add(field);
            }
        }

        return fields;
    }

    /**
     * Rebuilds mSigners, mStatus, mStatusString and userCompleteHisPart from scratch. Signers come
     * from the first non-empty source: signature requests, else fields, else the annotations
     * already on the document. Templates and a null email leave the status NONE with no text.
     */
    private void determineStatus(String userMail, Resources res) {

        mSigners = new HashSet<>();
        Status status = Status.NONE;
        mStatusString = null;
        userCompleteHisPart = false;

        if (!isTemplate()) {
            if (userMail != null) {

                if (mRequests != null && mRequests.size() > 0) {

                    // One signer per request. It counts as SIGNED as soon as the request carries a
                    // signature id, even if no matching element is found; a found element only
                    // supplies the signed time.
                    for (Request req : mRequests) {
                        Signer signer = new Signer();
                        signer.setEmail(req.getSignerEmail());
                        signer.setStatus(Signer.SignerStatus.WAITING);
                        if (req.getSignatureId() != null) {
                            signer.setStatus(Signer.SignerStatus.SIGNED);

                            Object result = getSignatureById(req.getSignatureId());

                            if (result != null) {
                                // Signatures, checks and texts are Elements and are timed with
                                // getCreated. A RadioButton reaching the second branch is timed
                                // with getServerCreatedTimestamp.
                                if (result instanceof Element) {
                                    Element element = (Element) result;
                                    signer.setStatus(Signer.SignerStatus.SIGNED);
                                    signer.setSignedTime(element.getCreated());
                                }
                                else if (result instanceof RadioButton) {
                                    RadioButton element = (RadioButton) result;
                                    signer.setStatus(Signer.SignerStatus.SIGNED);
                                    signer.setSignedTime(element.getServerCreatedTimestamp());
                                }
                            }
                        }

                        mSigners.add(signer);
                    }
                }

                else if(mFields != null && mFields.size() > 0 && !isTemplate()) {

                    // Unlike the request path, a field's signer becomes SIGNED only when its
                    // element id resolves to an existing element. Fields without a fulfiller add
                    // no signer, and the field's role id is copied onto the signer.
                    for (Field field : mFields) {

                        if (field.getFulfiller() != null) {

                            Signer signer = new Signer();
                            signer.setEmail(field.getFulfiller());
                            signer.setStatus(Signer.SignerStatus.WAITING);
                            signer.setRoleId(field.getRoleId());

                            if (field.getElementId() != null) {
                                Object result = getSignatureById(field.getElementId());

                                if (result != null) {
                                    if (result instanceof Element) {
                                        Element element = (Element) result;
                                        signer.setStatus(Signer.SignerStatus.SIGNED);
                                        signer.setSignedTime(element.getCreated());
                                    }
                                    else if (result instanceof RadioButton) {
                                        RadioButton element = (RadioButton) result;
                                        signer.setStatus(Signer.SignerStatus.SIGNED);
                                        signer.setSignedTime(element.getServerCreatedTimestamp());
                                    }
                                }
                            }

                            mSigners.add(signer);
                        }
                    }
                }
                else {
                    // check existing signatures, checks, texts and radio buttons
                    for (Element element : mSignatures) {
                        Signer signer = new Signer();
                        signer.setEmail(element.getEmail());
                        signer.setStatus(Signer.SignerStatus.SIGNED);
                        signer.setSignedTime(element.getCreated());

                        mSigners.add(signer);
                    }

                    for (Element element : mChecks) {
                        Signer signer = new Signer();
                        signer.setEmail(element.getEmail());
                        signer.setStatus(Signer.SignerStatus.SIGNED);
                        signer.setSignedTime(element.getCreated());

                        mSigners.add(signer);
                    }

                    for (Element element : mTexts) {
                        Signer signer = new Signer();
                        signer.setEmail(element.getEmail());
                        signer.setStatus(Signer.SignerStatus.SIGNED);
                        signer.setSignedTime(element.getCreated());

                        mSigners.add(signer);
                    }

                    for (RadioButton element : mRadioButtons) {
                        Signer signer = new Signer();
                        signer.setEmail(element.getEmail());
                        signer.setStatus(Signer.SignerStatus.SIGNED);
                        signer.setSignedTime(element.getServerCreatedTimestamp());

                        mSigners.add(signer);
                    }
                }

                int totalInvites = 0;
                int totalSigned = 0;
                boolean waitingForMe = false;

                // totalInvites counts signers and totalSigned counts those marked SIGNED. The user
                // is waiting when a signer with exactly the same email is still WAITING; this
                // comparison is case-sensitive, unlike getFieldsForUser.
                for (Signer signer : mSigners) {
                    ++totalInvites;

                    if (signer.getStatus() == Signer.SignerStatus.SIGNED) {
                        ++totalSigned;
                    }

                    if (signer.getEmail() != null && signer.getEmail().equals(userMail) &&
                                signer.getStatus() == Signer.SignerStatus.WAITING) {
                        waitingForMe = true;
                    }
                }

                int totalWaiting = totalInvites - totalSigned;

                // Worked cases. Three signers, one signed, the user waiting: totalWaiting is 2,
                // giving WAITING_FOR_ME with the plural text for 1 other. Three signers, none
                // signed, the user not waiting: WAITING_FOR_OTHERS with status_waiting_for_all.
                // Three signers, two signed, the user not waiting: WAITING_FOR_OTHERS with
                // status_signed_by_x filled with 2 and 3.
                if (totalInvites == 0) {
                    status = Status.NONE;
                } else if (waitingForMe) {
                    status = Status.WAITING_FOR_ME;

                    if (totalWaiting > 1) {
                        // totalWaiting minus one is the number of other waiting parties. It picks
                        // the plural form and also fills the count placeholder after the
                        // waiting-for-me text.
                        mStatusString = res.getQuantityString(
                            R.plurals.status_string_base,
                            (totalWaiting - 1),
                            res.getString(R.string.status_waiting_for_me),
                            (totalWaiting - 1));
                    } else {
                        mStatusString = res.getString(R.string.status_waiting_for_me);
                    }
                } else if (!waitingForMe && totalWaiting > 0) {


                    status = Status.WAITING_FOR_OTHERS;

                    if (totalSigned == 0) {
                        mStatusString = res.getString(R.string.status_waiting_for_all);
                    }
                    else {
                        //signed and waiting for other parties

                        userCompleteHisPart = true;
                        // userCompleteHisPart is set whenever at least one signer has signed and
                        // the user is not waiting, which includes a user who is not a signer at
                        // all.
                        mStatusString = res.getString(R.string.status_signed_by_x, totalSigned, totalInvites);
                    }
                } else if (totalWaiting <= 0) {
                    // Reached when nobody is waiting. A single signer gives status_signed; two or
                    // more give status_signed_by_all.
                    status = Status.SIGNED;

                    if (totalInvites > 1) {
                        mStatusString = res.getString(R.string.status_signed_by_all);
                    } else {
                        mStatusString = res.getString(R.string.status_signed);
                    }
                }

            }

            mStatus = status;
        } else {
            // Templates never get a status: it is forced to NONE with no text, and mSigners stays
            // the empty set created at the start.
            mStatus = Status.NONE;
            mStatusString = null;
        }

    }

    public boolean getUserCompleteHisPart(){

        return userCompleteHisPart;

    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public String getParties() {
        return mParties;
    }

    /**
     * Uses the emails of the signers from the last determineStatus run. One signer gives that
     * email alone. More than one gives the status_string_base plural with the first email and the
     * count of others, so three signers give the first email and 2. The first email follows
     * HashSet iteration order, and no signers gives null.
     */
    private void determineParties(Resources res) {

        List<String> emails = new ArrayList<>();

        for (Signer signer : mSigners) {
            emails.add(signer.getEmail());
        }

        if (emails.size() == 1) {
            mParties = emails.get(0);
        }
        else if (emails.size() > 1) {
            int numberOfOtherParties = emails.size() - 1;
            mParties = res.getQuantityString(R.plurals.status_string_base, numberOfOtherParties, emails.get(0), numberOfOtherParties);
        }
        else {
            mParties = null;
        }
    }

    public String getmId_in_server() {
        return mId_in_server;
    }

    public void setmId_in_server(String mId_in_server) {
        this.mId_in_server = mId_in_server;
    }

    public String getStatusString() { return mStatusString; }

    public void setStatusString(String statusString) { mStatusString = statusString; }

    public void setDocumentisTemplate(boolean bool) {
        mDocTemplate = bool;
    }

    public boolean getDocumentisTemplate() {
        return mDocTemplate;
    }

    /**
     * True only when both ids are non-null and equal, so a document without an owner id is never
     * owned.
     */
    public boolean isOwner(String userId) {
        return mUserId != null && userId != null && mUserId.equals(userId);
    }

    /**
     * A document has invites when any field carries a field request id or the request set is
     * non-empty. In determineCapabilities this withholds field editing, template creation, signing
     * links and new invitations.
     */
    public boolean hasInvites() {
        if (mFields != null) {
            for (Field field : mFields) {
                if (field.getFieldRequestId() != null) {
                    return true;
                }
            }
        }

        if (mRequests != null && mRequests.size() > 0) {
            return true;
        }

        return false;
    }

    public boolean hasFields() {
        return (mFields != null && mFields.size() > 0);
    }

    /**
     * Reads mSigners as last rebuilt by determineStatus, or as deserialized or parcelled, so it
     * reflects current data only after performCalculations.
     */
    public boolean hasPendingInvites() {
        for (Signer signer : mSigners) {
            if (signer.getStatus() == Signer.SignerStatus.WAITING) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called only from determineCapabilities, which makes this the only writer of mArchived.
     */
    private void setArchived(FolderHelper folderHelper, Folder parent) {
        mArchived = folderHelper.isArchiveFolder(parent);
    }

    public boolean isArchived() {
        return mArchived;
    }

    /**
     * Builds a fresh capability set, stores it in mCapabilities and returns it; a null user gets
     * an empty set. Every non-null user can export. Owners follow the archive, invite and template
     * rules, and other users follow folder and team rules. CAN_CANCEL_SIGNATURE_INVITE depends on
     * signers from the latest performCalculations.
     */
    public EnumSet<Capability> determineCapabilities(User user, FolderHelper folderHelper, Folder parent) {
        // Must run first, because both branches below consult isArchived.
        setArchived(folderHelper, parent);

        mCapabilities = EnumSet.noneOf(Capability.class);

        if (user != null) {
            mCapabilities.add(Capability.CAN_EXPORT);



            // Example: an owner of an unarchived non-template with fields and no invites gets
            // EXPORT, DELETE, ADD_FREEFORM, ADD_FIELDS, MAKE_TEMPLATE, CREATE_SIGNING_LINK,
            // INVITE_TO_GUIDED_SIGN and ARCHIVE. CANCEL_SIGNATURE_INVITE is added if a signer is
            // still waiting. An archived owner gets only UNARCHIVE and MOVE beyond export and
            // delete.
            if (isOwner(user.getId())) {
                mCapabilities.add(Capability.CAN_DELETE);

                if (isArchived()) {
                    mCapabilities.add(Capability.CAN_UNARCHIVE);
                    mCapabilities.add(Capability.CAN_MOVE);
                } else {
                    mCapabilities.add(Capability.CAN_ADD_FREEFORM);

                    if (!hasInvites()) {
                        mCapabilities.add(Capability.CAN_ADD_FIELDS);

                        if (!isTemplate()) {
                            mCapabilities.add(Capability.CAN_MAKE_TEMPLATE);
                        }

                        mCapabilities.add(Capability.CAN_CREATE_SIGNING_LINK);

                        if (hasFields()) {
                            mCapabilities.add(Capability.CAN_INVITE_TO_GUIDED_SIGN);
                        } else {
                            mCapabilities.add(Capability.CAN_INVITE_TO_SIGN);
                        }
                    }

                    if (hasPendingInvites()) {
                        mCapabilities.add(Capability.CAN_CANCEL_SIGNATURE_INVITE);
                    }

                    // Templates cannot be archived; instead, an owner's template can be moved when
                    // the user is on a team.
                    if (!isTemplate()) {
                        mCapabilities.add(Capability.CAN_ARCHIVE);
                    }
                    else {
                        if (user.isOnTeam()) {
                            mCapabilities.add(Capability.CAN_MOVE);
                        }
                    }
                }

            } else {

                // A non-owner may delete only when the parent folder belongs to them and is not
                // shared; parent must be non-null on this path.
                if (parent.getUserId().equals(user.getId()) && !parent.isShared()) {
                    mCapabilities.add(Capability.CAN_DELETE);
                }

                if (!isTemplate()) {
                    if (isArchived()) {
                        mCapabilities.add(Capability.CAN_UNARCHIVE);
                        mCapabilities.add(Capability.CAN_MOVE);
                    } else {
                        mCapabilities.add(Capability.CAN_ARCHIVE);
                    }
                } else {
                    // For templates, belonging to any team with the role "admin" grants delete;
                    // several admin teams just add the same enum value again.
                    if (user.getTeams() != null) {
                        for (Team team : user.getTeams()) {
                            if ("admin".equals(team.getRole())) {
                                mCapabilities.add(Capability.CAN_DELETE);
                            }
                        }
                    }
                }
            }
        }

        return mCapabilities;
    }

    public EnumSet<Capability> getCapabilities() {
        return mCapabilities;
    }

    public void setCapabilities(EnumSet<Capability> capabilities) {
        mCapabilities = capabilities;
    }

    /**
     * Creates only the collections that are null, so calling it again keeps existing content.
     */
    private void init() {
        if (mFields == null) {
            mFields = new HashSet<>();
        }

        if(mChecks == null) {
            mChecks = new HashSet<>();
        }

        if (mRadioButtons == null) { mRadioButtons = new HashSet<>(); }

        if(mTags == null) {
            mTags = new HashSet<>();
        }

        if(mTexts == null) {
            mTexts = new HashSet<>();
        }

        if(mRequests == null) {
            mRequests = new HashSet<>();
        }

        if(mSignatures == null) {
            mSignatures = new HashSet<>();
        }

        if (mSigners == null) {
            mSigners = new HashSet<>();
        }

        if (mRoles == null) {
            mRoles = new ArrayList<>();
        }

        if (mFieldInvites == null) {
            mFieldInvites = new ArrayList<>();
        }

    }

    /**
     * Ensures the collections exist, then adds the other document's fields to this set. Fields
     * equal to existing ones are not duplicated, and a null document or null field set is ignored.
     */
    public void copyFields(Document doc) {
        init();

        if (doc != null && doc.getFields() != null) {
            mFields.addAll(doc.getFields());
        }
    }

    /**
     * Adds each given document's checks, radio buttons, texts and signatures into this one. Every
     * document in the array must be non-null with non-null annotation sets, as documents built by
     * the constructors have. Fields, tags and requests are not merged.
     */
    public void mergeAnnotations(Document... docs) {
        init();

        if (docs != null) {

            for (Document doc : docs) {
                mChecks.addAll(doc.getChecks());
                mRadioButtons.addAll(doc.getRadioButtons());
                mTexts.addAll(doc.getTexts());
                mSignatures.addAll(doc.getSignatures());
            }
        }
    }

    /**
     * Builds a SYSTEM/UNSUPPORTED probe tag and relies on Tag's equals and hashCode to find an
     * equal tag in the set.
     */
    public boolean containsUnsupportedTag() {
        Tag object = new Tag(Tag.TagType.SYSTEM, Tag.TagName.UNSUPPORTED);

        return getTags().contains(object);
    }

    @Override
    public String toString() {
        // Debug text covering most fields; roles, invites, the template flag, the server id and
        // the client timestamp are not included.
        return "Document [mPageCount=" + mPageCount + ", mVersionTime="
                + mVersionTime + ", mFields=" + mFields + ", mChecks=" + mChecks +  ", mChecks=, mRadioButtons=" + mRadioButtons + ", mThumbnail="
                + mThumbnail + ", mSignatures=" + mSignatures
                + ", mOriginalFilename=" + mOriginalFilename + ", mCreated="
                + mCreated + ", mTags=" + mTags + ", mTexts=" + mTexts
                + ", mId=" + mId + ", mRequests=" + mRequests
                + ", mDocumentName=" + mDocumentName + ", mUpdated=" + mUpdated
                + ", mParentId=" + mParentId + ", mUserId=" + mUserId
                + ", mOriginDocumentId=" + mOriginDocumentId
                + ", mEnumerationOptions=" + mEnumerationOptions
                + ", mFieldValidators=" + mFieldValidators
                + ", mStatus="
                + mStatus
                + ", mParties=" + mParties
                + ", mStatusString=" + mStatusString
                + ", mCapabilities=" + mCapabilities
                + ", mSigners=" + mSigners + ", mArchived=" + mArchived + "]";
    }

    /**
     * Holds DOCUMENT_DEFAULT_CLIENT_TIMESTAMP until set, deserialized or read from a parcel.
     */
    public long getClientTimestamp() {
        return mClientTimestamp;
    }

    public void setClientTimestamp(long clientTimestamp) {
        mClientTimestamp = clientTimestamp;
    }
}
