/*
 * Immutable data for a group of documents: identity, timestamps, thumbnail, download flags,
 * statuses and badges, member document ids and folder id, compared field by field.
 */
package document3

import app.signing.state.StatusBadge

data class DocumentGroupContent(
    val id: String,
    val name: String,
    val created: Long,
    internal val isEnabled: Boolean,
    internal val isHighlighted: Boolean,
    val thumbnailUrl: String,
    val isDownloading: Boolean,
    val isDownloaded: Boolean,
    val statuses: List<String>,
    val isTemplate: Boolean,
    val documentIds: List<String>,
    val updated: Long,
    val statusBadges: List<StatusBadge>,
    val folderId: String,
)
