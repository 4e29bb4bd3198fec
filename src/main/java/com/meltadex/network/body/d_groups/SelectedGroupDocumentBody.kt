/*
 * Holds a group document's id, name and template flag, with no SerializedName key mappings.
 */
package com.meltadex.network.body.d_groups

data class SelectedGroupDocumentBody(
    val id: String,
    val name: String,
    val isTemplate: Boolean
)
