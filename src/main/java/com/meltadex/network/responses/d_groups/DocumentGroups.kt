/*
 * Gson fills this from a JSON reply with a total group count, the groups and the originator
 * organization settings.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroups(
    @SerializedName("document_group_total_count")
    val totalCount: Int?,
    @SerializedName("document_groups")
    val groups: List<Group>?,
    @SerializedName("originator_organization_settings")
    val organizationSettings: List<GroupOriginatorOrganizationSetting>?
)
