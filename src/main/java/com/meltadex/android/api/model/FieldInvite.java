/*
 * Carries one invite record as eight strings (id, status, passwordProtected, reassign, updated,
 * email, role, roleId), which Gson fills from JSON. It is passed between Android components
 * through a Parcel, writing and reading the strings in one shared order. Equality and hashing use
 * all eight fields, so two invites with identical values count as the same entry in sets and maps.
 * The nested Status enum gives lower-case text for three states.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FieldInvite implements Parcelable {

    /**
     * Each constant's toString returns a lower-case word, so Created, PENDING and FULFILLED print
     * as "created", "pending" and "fulfilled" although the constant names differ in case.
     */
    public enum Status implements Serializable {
        Created,
        PENDING,
        FULFILLED;

        @Override
        public String toString() {
            // The switch has a case for every one of the three constants, so the null starting
            // value is never returned.
            String roleName = null;

            switch (this) {
                case PENDING:
                    roleName = "pending";
                    break;

                case FULFILLED:
                    roleName = "fulfilled";
                    break;

                case Created:
                    roleName = "created";
                    break;
            }
            return roleName;
        }
    }

    private String id;
    private String status;
    /**
     * These two fields take their JSON keys from the annotation because the keys contain
     * underscores.
     */
    @SerializedName("password_protected")
    private String passwordProtected;
    private String reassign;
    private String updated;
    private String email;
    private String role;
    @SerializedName("role_id")
    private String roleId;

    /**
     * Reads the eight strings in the same order writeToParcel writes them; a change to either
     * method must be mirrored in the other, or values shift into the wrong fields.
     */
    public FieldInvite(Parcel in) {
        id = in.readString();
        status = in.readString();
        passwordProtected = in.readString();
        reassign = in.readString();
        updated = in.readString();
        email = in.readString();
        role = in.readString();
        roleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(passwordProtected);
        dest.writeString(reassign);
        dest.writeString(updated);
        dest.writeString(email);
        dest.writeString(role);
        dest.writeString(roleId);
    }

    /**
     * Android uses this to rebuild invites from a Parcel; newArray only allocates an empty typed
     * array of the requested size.
     */
    public static final Creator<FieldInvite> CREATOR = new Creator<FieldInvite>() {
        @Override
        public FieldInvite createFromParcel(Parcel in) {
            return new FieldInvite(in);
        }

        @Override
        public FieldInvite[] newArray(int size) {
            return new FieldInvite[size];
        }
    };

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPasswordProtected() {
        return passwordProtected;
    }

    public void setPasswordProtected(String passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public String getReassign() {
        return reassign;
    }

    public void setReassign(String reassign) {
        this.reassign = reassign;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Two invites are equal only when they are of the exact same class and all eight fields match,
     * with two nulls counting as a match; a subclass instance never equals a plain FieldInvite
     * because getClass is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldInvite that = (FieldInvite) o;

        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (passwordProtected != null ? !passwordProtected.equals(that.passwordProtected) : that.passwordProtected != null)
            return false;
        if (reassign != null ? !reassign.equals(that.reassign) : that.reassign != null) return false;
        if (role != null ? !role.equals(that.role) : that.role != null) return false;
        if (roleId != null ? !roleId.equals(that.roleId) : that.roleId != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (updated != null ? !updated.equals(that.updated) : that.updated != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals using the 31 multiplier, so equal invites always
        // hash alike; a null field adds 0 at its step, and an invite whose fields are all null
        // hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (passwordProtected != null ? passwordProtected.hashCode() : 0);
        result = 31 * result + (reassign != null ? reassign.hashCode() : 0);
        result = 31 * result + (updated != null ? updated.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (role != null ? role.hashCode() : 0);
        result = 31 * result + (roleId != null ? roleId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds the debug text under the label FieldInvites; id, status, email and roleId are
        // quoted, and the other values are not.
        return "FieldInvites{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", passwordProtected=" + passwordProtected +
                ", reassign=" + reassign +
                ", updated=" + updated +
                ", email='" + email + '\'' +
                ", role=" + role +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
