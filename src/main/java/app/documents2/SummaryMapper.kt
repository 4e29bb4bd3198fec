/*
 * Copies a stored LocalSubfolder into the document8 Folder model field by field, in constructor
 * order, with no conversion.
 */
package app.documents2

import app.document8.Folder
import mz.LocalSubfolder

class SummaryMapper {
    fun mapSummary(subfolder: LocalSubfolder): Folder {
        return Folder(
            subfolder.id,
            subfolder.parentId,
            subfolder.ownerUserId,
            subfolder.name,
            subfolder.created,
            subfolder.isShared,
            subfolder.docCount
        )
    }
}
