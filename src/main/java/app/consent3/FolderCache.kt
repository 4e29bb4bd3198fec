package app.consent3

import doc.storage.LocalDocumentEntity
import mz.LocalSubfolder

/**
 * One cached folder page: its subfolders and its entries. A data class, so an unchanged page
 * equals the one before it.
 */
internal data class FolderCache(
    val subfolders: List<LocalSubfolder>,
    val entities: List<LocalDocumentEntity>
)

/**
 * The document timestamps of one group, by document id.
 */
internal class GroupTimestamps(val id: String, val timestamps: Map<String, Long>)

/**
 * Outdated documents (names) and outdated groups (tags).
 */
internal class DocEntity(val names: List<String>, val tags: List<String>)
