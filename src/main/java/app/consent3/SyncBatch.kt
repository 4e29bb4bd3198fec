/*
 * Bundles a list of local subfolders with a list of local document entities.
 */
package app.consent3

import doc.storage.LocalDocumentEntity
import mz.LocalSubfolder

internal class SyncBatch(
    val tasks: List<LocalSubfolder>,
    val files: List<LocalDocumentEntity>
)
