/*
 * Immutable display model for one document row, holding its text, thumbnail, group info, optional
 * status badges, download state and a mode that picks the row's trailing control.
 */
package com.meltadex.app.view

import app.navigation.Text2
import app.signing.state.StatusBadge

data class DocumentEntity(
    val id: String,
    val title: Text2,
    val updated: Text2,
    val thumbnail: String,
    val parentDgInfo: ParentDocGroupInfo?,
    val docGroupInfo: DocGroupInfo?,
    val badges: Badges?,
    val status: DownloadState,
    val isHighlighted: Boolean,
    val isTemplate: Boolean,
    val isEnabled: Boolean,
    val mode: EntityMode = EntityMode.More
) {
    /**
     * Entities default to More; Checkbox is the only mode with state, so a selection change needs
     * a new Checkbox value.
     */
    sealed interface EntityMode {
        data object None : EntityMode
        data object More : EntityMode
        data class Checkbox(val isSelected: Boolean): EntityMode
    }

    data class ParentDocGroupInfo(
        val title: Text2,
        val count: Int
    )

    data class DocGroupInfo(
        val count: Int
    )

    /**
     * firstBadge is always present when Badges exists, while secondBadge may be null.
     */
    data class Badges(
        val firstBadge: StatusBadge,
        val secondBadge: StatusBadge?
    )

    enum class DownloadState() {
        DOWNLOADING, LOADED
    }
}
