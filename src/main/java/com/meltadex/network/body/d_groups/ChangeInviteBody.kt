/*
 * Request body for changing an invite: the email settings, the user to update, an optional
 * replacement user and a list of per-action attribute updates.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class ChangeInviteBody(
    @SerializedName("invite_email")
    val inviteEmail: InviteEmail,

    @SerializedName("replace_with_this_user")
    val replaceWithThisUser: String?,

    @SerializedName("update_invite_action_attributes")
    val updateInviteActionAttributes: List<UpdateInviteActionAttribute>,

    @SerializedName("user_to_update")
    val userToUpdate: String
)
