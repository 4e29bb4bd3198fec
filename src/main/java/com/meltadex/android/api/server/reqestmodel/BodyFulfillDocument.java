/*
 * Collects a document's filled-in values (checks, radio buttons, texts and signatures) plus a
 * client timestamp into one request body, with the SerializedName constants as the JSON keys. The
 * body can be taken in full from a Document, or started empty and filled one item at a time
 * through the add methods. isEmpty lets a caller see whether any value was added before sending.
 */
package com.meltadex.android.api.server.reqestmodel;

import com.google.gson.annotations.SerializedName;
import com.meltadex.android.api.model.Check;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.RadioButton;
import com.meltadex.android.api.model.Signature;
import com.meltadex.android.api.model.Text;

import java.util.HashSet;
import java.util.Set;

public class BodyFulfillDocument {
    private static final String FIELD_CLIENT_TIMESTAMP = "client_timestamp";
    private static final String FIELD_CHECKS = "checks";
    private static final String FIELD_RADIOBUTTONS = "radiobuttons";
    private static final String FIELD_TEXTS = "texts";
    private static final String FIELD_SIGNATURES = "signatures";

    @SerializedName(FIELD_CHECKS)
    private Set<Check> mChecks;
    @SerializedName(FIELD_RADIOBUTTONS)
    private Set<RadioButton> mRadioButtons;
    @SerializedName(FIELD_TEXTS)
    private Set<Text> mTexts;
    @SerializedName(FIELD_SIGNATURES)
    private Set<Signature> mSignatures;
    @SerializedName(FIELD_CLIENT_TIMESTAMP)
    private long mClientTimestamp;

    /**
     * Assigns the set objects that the document's getters return without making new sets here, so
     * later add calls write into those same sets.
     */
    public BodyFulfillDocument(Document document) {
        mChecks = document.getChecks();
        mRadioButtons = document.getRadioButtons();
        mTexts = document.getTexts();
        mSignatures = document.getSignatures();
        mClientTimestamp = document.getClientTimestamp();
    }

    /**
     * Starts with four empty sets and the current time in milliseconds, so the add methods and
     * isEmpty work at once; setClientTimestamp can replace the time.
     */
    public BodyFulfillDocument() {
        mChecks = new HashSet<>();
        mRadioButtons = new HashSet<>();
        mTexts = new HashSet<>();
        mSignatures = new HashSet<>();
        mClientTimestamp = System.currentTimeMillis();
    }

    public void addCheck(Check check){
        mChecks.add(check);
    }

    public void addText(Text text){
        mTexts.add(text);
    }

    public void addRadioButton(RadioButton radioButton){
        mRadioButtons.add(radioButton);
    }

    public void addSignature(Signature signature){
        mSignatures.add(signature);
    }

    public void setClientTimestamp(long clientTimestamp){
        mClientTimestamp = clientTimestamp;
    }

    /**
     * Checks only the four value sets and ignores the timestamp, so a body that holds nothing but
     * a timestamp still counts as empty.
     */
    public boolean isEmpty() {
        return mChecks.isEmpty() &&
                mRadioButtons.isEmpty() &&
                mTexts.isEmpty() &&
                mSignatures.isEmpty();
    }
}
