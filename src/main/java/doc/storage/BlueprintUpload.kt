package doc.storage

import app.path.CommonPath

/**
 * PDF info of one document: where its file lies and when it was last updated.
 */
data class BlueprintUpload(
    val id: String,
    val path: CommonPath,
    val updated: Long
)
