/*
 * Models a team as returned by the API, with a name, an ID, a list of admins, a document count, a
 * request ID and a role string, and Gson maps the JSON keys through the FIELD_ constants. As a
 * Parcelable, it writes the admins as a typed list and reads them back through Admin.CREATOR. Two
 * teams are equal when their IDs match, including when both IDs are null, and hashCode follows the
 * same rule.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Team implements Parcelable {

    private static final String FIELD_TEAM = "team";
    private static final String FIELD_ID = "id";
    private static final String FIELD_ADMINS = "admins";
    private static final String FIELD_DOCUMENT_COUNT = "document_count";
    private static final String FIELD_REQUEST_ID = "request_id";
    private static final String FIELD_ROLE = "role";

    /**
     * Public role strings; nothing in this class reads them.
     */
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MEMBER = "member";
    public static final String ROLE_PENDING = "pending";

    @SerializedName(FIELD_TEAM)
    private String mTeam;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_ADMINS)
    private List<Admin> mAdmins;

    @SerializedName(FIELD_DOCUMENT_COUNT)
    private int mDocumentCount;

    @SerializedName(FIELD_REQUEST_ID)
    private String mRequestId;

    @SerializedName(FIELD_ROLE)
    private String mRole;

    public Team() {
    }

    public void setTeam(String team) {
        this.mTeam = team;
    }

    public String getTeam() {
        return mTeam;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setAdmins(List<Admin> admins) {
        mAdmins = admins;
    }

    public List<Admin> getAdmins() {
        return mAdmins;
    }

    public void setDocumentCount(int documentCount) {
        mDocumentCount = documentCount;
    }

    public int getDocumentCount() {
        return mDocumentCount;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public String getRole() {
        return mRole;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a Team, including null, gives false; otherwise only the IDs
        // decide, and two teams with null IDs are equal.
        if (!(obj instanceof Team)) return false;
        String otherId = ((Team) obj).getId();
        return mId == null ? otherId == null : mId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0, which matches equals treating two null IDs as equal.
        return mId == null ? 0 : mId.hashCode();
    }

    public Team(Parcel in) {
        mTeam = in.readString();
        mId = in.readString();
        // The list is created first because readTypedList fills an existing list rather than
        // returning one, so mAdmins is never null after unparceling.
        mAdmins = new ArrayList<>();
        in.readTypedList(mAdmins, Admin.CREATOR);
        // Every read after the admin list depends on readTypedList consuming exactly what
        // writeTypedList wrote, so this order and the order in writeToParcel must stay the same.
        mDocumentCount = in.readInt();
        mRequestId = in.readString();
        mRole = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTeam);
        dest.writeString(mId);
        dest.writeTypedList(mAdmins);
        dest.writeInt(mDocumentCount);
        dest.writeString(mRequestId);
        dest.writeString(mRole);
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public String toString() {
        return "team = " + mTeam + ", id = " + mId + ", admins = " + mAdmins + ", documentCount = " + mDocumentCount + ", requestId = " + mRequestId + ", role = " + mRole;
    }
}
