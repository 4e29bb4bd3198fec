package com.meltadex.app.network.response

import java.io.File

/**
 * Represents the result of downloading a document.
 *
 * @property downloaded marks the downloading is finished
 * @property file the file with the downloaded content
 * @property errorCode one of [ErrorCode]
 * @property successful true when [file] is present
 */
data class DownloadDocumentResult(
    val downloaded: Boolean,
    val errorCode: Int,
    val documentId: String,
    val file: File? = null) {

    /**
     * Computed once at construction from the file, so it is false whenever no file was given, even
     * if downloaded is true.
     */
    val successful: Boolean = file != null

    /**
     * Codes carried by errorCode; only BAD_REQUEST (400) is named here.
     */
    enum class ErrorCode(val code: Int) {
        BAD_REQUEST(400)
    }
}
