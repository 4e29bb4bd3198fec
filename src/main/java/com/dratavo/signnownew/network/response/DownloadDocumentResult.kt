/*
 * Carries a download outcome. Success depends only on a non-null file, not on the downloaded flag.
 */
package com.dratavo.signnownew.network.response

import java.io.File

data class DownloadDocumentResult(
    val downloaded: Boolean,
    val errorCode: Int,
    val documentId: String,
    val file: File? = null
) {

    val successful = file != null

    enum class ErrorCode(val code: Int) {
        BAD_REQUEST(400)
    }
}
