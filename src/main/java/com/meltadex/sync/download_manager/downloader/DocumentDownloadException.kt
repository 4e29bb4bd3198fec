/*
 * Exception that carries only the underlying failure, passed in as its cause.
 */
package com.meltadex.sync.download_manager.downloader

internal class DocumentDownloadException(cause: Throwable) : Exception(cause)
