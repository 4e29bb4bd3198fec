/*
 * Holds one field annotation's settings as a Serializable bean: type, request id, page, required
 * flag, label, role ids, fulfiller, originator, and size and position as boxed Floats.
 * MeltaDexAnnotation's FIELD case reads it back from a .ser file.
 */
package com.meltadex.android;

import com.meltadex.android.MeltaDexAnnotation.FieldType;

import java.io.Serializable;

/**
 * The stream version id is computed from the class shape, so adding, removing or retyping members
 * makes files written earlier unreadable. Any new member of a class type must also be added to
 * MeltaDexAnnotation's FIELD_FILE_CLASSES.
 */
public class MeltaDexCustomFieldAnnotation implements Serializable {
    /**
     * An enum value is written by its constant name, so renaming a FieldType constant makes old
     * files fail to read.
     */
    private FieldType mFieldType;
    private String mFieldRequestId;
    private int mFieldPageNumber;
    private boolean mFieldIsRequired;
    private String mFieldLabel;
    private String mFieldDummyRoleId;
    private String mFieldRoleId;
    private String mFieldFulfiller;
    private String mFieldOriginator;
    /**
     * Boxed, so these four stay null until set, and unboxing an unset one into a float throws
     * NullPointerException; the page number defaults to 0 and the required flag to false.
     */
    private Float mFieldHeight;
    private Float mFieldWidth;
    private Float mFieldPositionX;
    private Float mFieldPositionY;

    public void setFieldType(FieldType type){
        mFieldType = type;
    }

    public FieldType getFieldType(){
        return mFieldType;
    }

    public void setFieldRequestId(String requestid){
        mFieldRequestId = requestid;
    }

    public String getFieldRequestId(){
        return mFieldRequestId;
    }

    public void setFieldPositionX(Float fieldposx){
        mFieldPositionX = fieldposx;
    }

    public Float getFieldPositionX(){
        return mFieldPositionX;
    }

    public void setFieldPositionY(Float fieldposy){
        mFieldPositionY = fieldposy;
    }

    public Float getFieldPositionY(){
        return mFieldPositionY;
    }

    public void setFieldWidth(Float fieldWidth){
        mFieldWidth = fieldWidth;
    }

    public Float getFieldWidth(){
        return mFieldWidth;
    }

    public void setFieldHeight(Float fieldHeight){
        mFieldHeight = fieldHeight;
    }

    public Float getFieldHeight(){
        return mFieldHeight;
    }

    public void setFieldPageNumber(int pagenumber){
        mFieldPageNumber = pagenumber;
    }

    public int getFieldPageNumber(){
        return mFieldPageNumber;
    }

    public void setFieldLabel(String fieldlabel){
        mFieldLabel = fieldlabel;
    }

    public String getFieldLabel(){
        return mFieldLabel;
    }

    public void setFieldIsRequired(boolean isRequired){
        mFieldIsRequired = isRequired;
    }

    public boolean getFieldIsRequired(){
        return mFieldIsRequired;
    }

    public void setFieldDummyRoleId(String fielddummyroleid){
        mFieldDummyRoleId = fielddummyroleid;
    }

    public String getFieldDummyRoleId(){
        return mFieldDummyRoleId;
    }

    public void setFieldRoleId(String fieldroleid){
        mFieldRoleId = fieldroleid;
    }

    public String getFieldRoleId(){
        return mFieldRoleId;
    }

    public void setFieldFulfiller(String fieldFulfiller){
        mFieldFulfiller = fieldFulfiller;
    }

    public String getFieldFulfiller(){
        return mFieldFulfiller;
    }

    public void setFieldOriginator(String fieldOriginator){
        mFieldOriginator = fieldOriginator;
    }

    public String getFieldOriginator(){
        return mFieldOriginator;
    }
}
