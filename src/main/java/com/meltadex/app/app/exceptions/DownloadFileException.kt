/*
 * Reports a failed download, with its numeric code, as an unchecked exception.
 */
package com.meltadex.app.app.exceptions

data class DownloadFileException(val code: Int) : RuntimeException()
