/*
 * Builds the request body that sends a document's fields to the server, shaped for Gson through
 * the SerializedName keys. The outer constructor walks the document's fields and turns each Field
 * into a flat FieldElement: ids and role data come from the Field, and geometry comes from its
 * field attributes. Enumeration fields also carry option strings that the Document supplies. The
 * elements are collected into a HashSet whose membership depends on FieldElement's equals and
 * hashCode, so elements with the same id and type become one entry. The document's client
 * timestamp goes into the same body.
 */
package com.meltadex.android.api.server.reqestmodel;

import com.google.gson.annotations.SerializedName;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Field;
import com.meltadex.android.api.model.RadioButtonAttributes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BodyAddFields {
    private static final String FIELD_FIELDS = "fields";
    private static final String FIELD_CLIENT_TIMESTAMP = "client_timestamp";

    /**
     * Flat JSON form of one field: Gson can fill it through the no-arg constructor, or the app can
     * fill it from a Field through the other constructors.
     */
    public static class FieldElement {

        private static final String FIELD_FIELD_REQUEST_ID = "field_request_id";
        private static final String FIELD_ROLE_ID = "role_id";
        private static final String FIELD_ELEMENT_ID = "element_id";
        private static final String FIELD_X = "x";
        private static final String FIELD_FULFILLER = "fulfiller";
        private static final String FIELD_WIDTH = "width";
        private static final String FIELD_FIELD_ID = "field_id";
        private static final String FIELD_Y = "y";
        private static final String FIELD_FIELD_REQUEST_CANCELED = "field_request_canceled";
        private static final String FIELD_ROLE = "role";
        private static final String FIELD_TYPE = "type";
        private static final String FIELD_ID = "id";
        private static final String FIELD_HEIGHT = "height";
        private static final String FIELD_ORIGINATOR = "originator";
        private static final String FIELD_TEMPLATE_FIELD_ID = "template_field_id";
        private static final String FIELD_PAGE_NUMBER = "page_number";
        private static final String FIELD_REQUIRED = "required";
        private static final String FIELD_DATA = "data";
        private static final String FIELD_CUSTOM_DEFINED_OPTION = "custom_defined_option";
        /**
         * The Java constant name and the JSON key differ: the radio button attribute list is
         * written under the key "radio".
         */
        private static final String FIELD_RADIOBUTTON_ATTRIBUTES = "radio";
        private static final String FIELD_ENUMERATION_OPTIONS = "enumeration_options";

        @SerializedName(FIELD_FIELD_REQUEST_ID)
        private String mFieldRequestId;

        @SerializedName(FIELD_ROLE_ID)
        private String mRoleId;

        @SerializedName(FIELD_ELEMENT_ID)
        private String mElementId;

        @SerializedName(FIELD_X)
        private int mX;

        @SerializedName(FIELD_FULFILLER)
        private String mFulfiller;

        @SerializedName(FIELD_WIDTH)
        private int mWidth;

        @SerializedName(FIELD_FIELD_ID)
        private String mFieldId;

        @SerializedName(FIELD_Y)
        private int mY;

        @SerializedName(FIELD_FIELD_REQUEST_CANCELED)
        private String mFieldRequestCanceled;

        @SerializedName(FIELD_ROLE)
        private String mRole;

        @SerializedName(FIELD_TYPE)
        private Field.Type mType;

        @SerializedName(FIELD_ID)
        private String mId;

        @SerializedName(FIELD_HEIGHT)
        private int mHeight;

        @SerializedName(FIELD_ORIGINATOR)
        private String mOriginator;

        @SerializedName(FIELD_TEMPLATE_FIELD_ID)
        private String mTemplateFieldId;

        @SerializedName(FIELD_PAGE_NUMBER)
        private int mPageNumber;

        @SerializedName(FIELD_REQUIRED)
        private boolean mRequired;

        @SerializedName(FIELD_DATA)
        private String mData;

        @SerializedName(FIELD_CUSTOM_DEFINED_OPTION)
        private boolean mCustomDefinedOption;

        @SerializedName(FIELD_RADIOBUTTON_ATTRIBUTES)
        private List<RadioButtonAttributes> mRadioButtonAttributes;
        /**
         * Only the Field-and-Document constructor or Gson assigns this, and the constructor does
         * so only for ENUMERATION fields; in every other case it stays null.
         */
        @SerializedName(FIELD_ENUMERATION_OPTIONS)
        private List<String> mEnumerationOptions;

        /**
         * Leaves every field at its Java default (null, 0 or false), so that Gson or the setters
         * can fill it.
         */
        public FieldElement() {
        }

        /**
         * Position, size, page number and the custom-defined option are read through
         * getFieldAttributes() on each call, so the Field must have non-null attributes or this
         * throws a NullPointerException; mData and mEnumerationOptions are not set here.
         */
        public FieldElement(Field field) {
            mFieldRequestId = field.getFieldRequestId();
            mRoleId = field.getRoleId();
            mElementId = field.getElementId();
            mX = field.getFieldAttributes().getX();
            mFulfiller = field.getFulfiller();
            mWidth = field.getFieldAttributes().getWidth();
            mFieldId = field.getFieldId();
            mY = field.getFieldAttributes().getY();
            mFieldRequestCanceled = field.getFieldRequestCanceled();
            mRole = field.getRole();
            mType = field.getType();
            mId = field.getId();
            mHeight = field.getFieldAttributes().getHeight();
            mOriginator = field.getOriginator();
            mTemplateFieldId = field.getTemplateFieldId();
            mPageNumber = field.getFieldAttributes().getPageNumber();
            mRequired = field.isRequired();
            mCustomDefinedOption = field.getFieldAttributes().getCustomDefinedOption();
            mRadioButtonAttributes = field.getRadioButtonAttributes();
        }

        /**
         * Runs the single-Field constructor first, then adds enumeration options, which need the
         * owning Document to resolve.
         */
        public FieldElement(Field field, Document doc) {
            this(field);
            if (field.getType() == Field.Type.ENUMERATION) {
                mEnumerationOptions = doc.getEnumOptionsForFieldAsStrings(field);
            }
        }

        public void setFieldRequestId(String fieldRequestId){
            mFieldRequestId = fieldRequestId;
        }

        public String getFieldRequestId(){
            return mFieldRequestId;
        }

        public void setRoleId(String roleId){
            mRoleId = roleId;
        }

        public String getRoleId(){
            return mRoleId;
        }

        public void setElementId(String elementId){
            mElementId = elementId;
        }

        public String getElementId(){
            return mElementId;
        }

        public void setX(int X){
            mX = X;
        }

        public int getX(){
            return mX;
        }

        public void setFulfiller(String fulfiller){
            mFulfiller = fulfiller;
        }

        public String getFulfiller(){
            return mFulfiller;
        }

        public void setWidth(int width){
            mWidth = width;
        }

        public int getWidth(){
            return mWidth;
        }

        public void setFieldId(String fieldId){
            mFieldId = fieldId;
        }

        public String getFieldId(){
            return mFieldId;
        }

        public void setY(int Y){
            mY = Y;
        }

        public int getY(){
            return mY;
        }

        public void setFieldRequestCanceled(String fieldRequestCanceled){
            mFieldRequestCanceled = fieldRequestCanceled;
        }

        public String getFieldRequestCanceled(){
            return mFieldRequestCanceled;
        }

        public void setRole(String role){
            mRole = role;
        }

        public String getRole(){
            return mRole;
        }

        public void setType(Field.Type type){
            mType = type;
        }

        public Field.Type getType(){
            return mType;
        }

        public void setId(String id){
            mId = id;
        }

        public String getId(){
            return mId;
        }

        public void setHeight(int height){
            mHeight = height;
        }

        public int getHeight(){
            return mHeight;
        }

        public void setOriginator(String originator){
            mOriginator = originator;
        }

        public String getOriginator(){
            return mOriginator;
        }

        public void setTemplateFieldId(String templateFieldId){
            mTemplateFieldId = templateFieldId;
        }

        public String getTemplateFieldId(){
            return mTemplateFieldId;
        }

        public void setPageNumber(int pageNumber){
            mPageNumber = pageNumber;
        }

        public int getPageNumber(){
            return mPageNumber;
        }

        public void setRequired(boolean required){
            mRequired = required;
        }

        public boolean isRequired(){
            return mRequired;
        }

        public void setCustomDefinedOption(boolean customDefinedOption) {
            mCustomDefinedOption = customDefinedOption;
        }

        /**
         * The getter name does not mirror setCustomDefinedOption; both use the same
         * mCustomDefinedOption field.
         */
        public boolean getFieldCustomDefinedOption() {
            return mCustomDefinedOption;
        }

        /**
         * Two elements are equal only when this one has a non-null id equal to the other's id and
         * both have the same type, so an element with a null id equals nothing, not even itself.
         * For example, ids "a"/"a" with types TEXT/TEXT are equal, but "a"/"a" with TEXT/CHECK are
         * not.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof FieldElement) {
                return mId != null && mId.equals(((FieldElement) o).getId()) && ((FieldElement) o).getType() == mType;
            }
            return false;
        }

        /**
         * Hashes on the id alone, which stays consistent with equals because equal elements share
         * an id. The same id with different types collides in a hash set, but both entries are
         * kept. A null id falls back to identity hashing.
         */
        @Override
        public int hashCode() {
            return mId != null ? mId.hashCode() : super.hashCode();
        }
    }

    /**
     * A set, so a second element with the same id and type as one already added is dropped.
     */
    @SerializedName(FIELD_FIELDS)
    private Set<FieldElement> mFields;

    @SerializedName(FIELD_CLIENT_TIMESTAMP)
    private long mClientTimestamp;

    /**
     * Builds one element per document field and passes the document along so that enumeration
     * fields can get their option strings.
     */
    public BodyAddFields(Document document) {
        mFields = new HashSet<FieldElement>();
        for (Field field : document.getFields()) {
            FieldElement fieldElement = new FieldElement(field, document);
            // Overwrites whatever template field id the Field supplied with the element's own id,
            // so every element sent in this body has templateFieldId equal to id.
            fieldElement.setTemplateFieldId(fieldElement.getId());
            // HashSet.add keeps the existing entry when an equal one is present, so for duplicates
            // the first field in document order wins.
            mFields.add(fieldElement);
        }
        mClientTimestamp = document.getClientTimestamp();
    }
}
