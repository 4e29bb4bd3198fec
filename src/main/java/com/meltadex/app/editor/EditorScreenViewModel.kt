package com.meltadex.app.editor

import app.navigation.Text2
import app.route2.BackRoute
import com.meltadex.android.R
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app_core.mvvm.BaseViewModel

/**
 * The editor screen's view model (built by the editor scope's Koin factory and by
 * EditorViewModelDelegate), with the members its callers use: the error forwarders and the send
 * mode that SendModeResolver picks.
 */
class EditorViewModel : BaseViewModel() {

    /**
     * Errors of the editor's streams go through the common handling: logout, paywall or the
     * error state the screen shows.
     */
    fun processError(error: Throwable) {
        handleError(error)
    }

    /**
     * A failed download shows a message and then sends the editor back through a BackRoute.
     */
    fun handleDownloadDocumentException(error: Throwable) {
        val message = if (error is DownloadFileException) {
            R.string.error_downloading_document
        } else {
            R.string.cannot_download_document
        }
        postLoadingRequest(Text2.StringRes(message))
        postMessage(BackRoute())
    }

    /**
     * How a finished document is sent: offline, through the kiosk, with a payment request, or
     * normally.
     */
    enum class SendMode {
        KIOSK,
        PAYMENT,
        NORMAL,
        OFFLINE,
    }
}
