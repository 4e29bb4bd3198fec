package download.scheduler

import doc.storage.BlueprintUpload
import doc.storage.LocalDocument

/**
 * count: documents the request covers; ids: those that need a download.
 */
internal class DocsToLoad(val count: Int, val ids: List<String>)

/**
 * Locally stored documents and PDF infos, by document id.
 */
internal class CacheResult(
    val documents: Map<String, LocalDocument>,
    val pdfInfo: Map<String, BlueprintUpload>
)
