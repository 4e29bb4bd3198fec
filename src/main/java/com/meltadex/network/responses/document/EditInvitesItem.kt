/*
 * Sortable invite items, each keyed by a role id.
 */
package com.meltadex.network.responses.document

interface EditInvitesItem : Comparable<EditInvitesItem> {
    val roleId: String
}
