package app.data

/**
 * Plain holder of an upload's file identity and its byte position; nothing here checks offset
 * against size.
 */
class UploadSession(
    val fileId: String,
    val fileName: String,
    val offset: Int,
    val size: Int
)
