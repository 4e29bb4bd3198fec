/*
 * Immutable holder for one routing detail entry, where default_email is an empty string unless
 * given.
 */
package com.meltadex.network.body.document

data class RoutingDetailTemplateData(
        val inviter_role: Boolean,
        val signing_order: Int,
        val name: String?,
        val role_id: String?,
        val default_email: String? = ""
)
