package app.download

import com.meltadex.app.network.response.DownloadDocumentResult
import ea0.c_2
import java.util.Collections

object DownloadState {
    /**
     * A synchronized list, since downloads add and remove ids from different threads.
     */
    val pendingNames = Collections.synchronizedList(mutableListOf<String>())

    val resultSubject: c_2<DownloadDocumentResult> = c_2.X0<DownloadDocumentResult>()
}
