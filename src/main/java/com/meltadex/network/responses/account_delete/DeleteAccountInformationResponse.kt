/*
 * Gson model of a user's organization, team and subscription roles, with the emails of related
 * admins; every field is nullable, so an absent JSON key stays null.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

/**
 * Callers must tell null apart from false or an empty list, since no field has a default value.
 */
data class DeleteAccountInformationResponse(
    @SerializedName("is_organization_admin")
    val isOrganizationAdmin: Boolean?,

    @SerializedName("is_organization_member")
    val isOrganizationMember: Boolean?,

    @SerializedName("is_organization_member_without_admins")
    val isOrganizationMemberWithoutAdmins: Boolean?,

    @SerializedName("is_subscription_member")
    val isSubscriptionMember: Boolean?,

    @SerializedName("has_subscription")
    val hasSubscription: Boolean?,

    @SerializedName("is_team_admin")
    val isTeamAdmin: Boolean?,

    @SerializedName("is_team_member")
    val isTeamMember: Boolean?,

    @SerializedName("organization_admin_emails")
    val organizationAdminEmails: List<String>?,

    @SerializedName("subscription_admin_email")
    val subscriptionAdminEmail: String?,

    @SerializedName("team_admin_emails")
    val teamAdminEmails: List<String>?
)
