package com.meltadex.android.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as the server's /user call returns it: id, names, e-mail addresses (the first
 * is the account's), teams and subscriptions. Stored as JSON in the account's preferences.
 */
public class User {

    private static final String FIELD_ID = "id";
    private static final String FIELD_FIRST_NAME = "first_name";
    private static final String FIELD_LAST_NAME = "last_name";
    private static final String FIELD_ACTIVE = "active";
    private static final String FIELD_CREATED = "created";
    private static final String FIELD_EMAILS = "emails";
    private static final String FIELD_TEAMS = "teams";
    private static final String FIELD_SUBSCRIPTIONS = "subscriptions";

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_FIRST_NAME)
    private String mFirstName;

    @SerializedName(FIELD_LAST_NAME)
    private String mLastName;

    @SerializedName(FIELD_ACTIVE)
    private String mActive;

    @SerializedName(FIELD_CREATED)
    private long mCreated;

    @SerializedName(FIELD_EMAILS)
    private List<String> mEmails;

    @SerializedName(FIELD_TEAMS)
    private List<Team> mTeams;

    @SerializedName(FIELD_SUBSCRIPTIONS)
    private List<Subscription> mSubscriptions;

    public User() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /** The server sends "1" for a user whose e-mail address is verified. */
    public boolean isActive() {
        return "1".equals(mActive);
    }

    public long getCreated() {
        return mCreated;
    }

    public List<String> getEmails() {
        return mEmails;
    }

    public void setEmails(List<String> emails) {
        mEmails = emails;
    }

    public List<Team> getTeams() {
        return mTeams;
    }

    public void setTeams(List<Team> teams) {
        mTeams = teams;
    }

    public boolean isOnTeam() {
        return mTeams != null && !mTeams.isEmpty();
    }

    public List<Subscription> getSubscriptions() {
        return mSubscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        mSubscriptions = subscriptions;
    }

    /** True while one of the subscriptions has not expired yet. */
    public boolean isSubscribed() {
        if (mSubscriptions != null) {
            for (Subscription subscription : mSubscriptions) {
                if (subscription.getExpired() > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "User [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName
                + ", mEmails=" + mEmails + ", mTeams=" + mTeams + ", mSubscriptions=" + mSubscriptions + "]";
    }
}
