package api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Downloads the PDF file of a document.
 */
interface DocumentApiService {

    /**
     * The body is streamed, so a large file is written to disk without being held in memory.
     * forceSync asks the server for the latest version even when a cached one exists.
     */
    @Streaming
    @GET("document/{documentId}/download?type=collapsed")
    fun getDocumentEvents(
        @Path("documentId") documentId: String,
        @Query("force_sync") forceSync: Boolean
    ): Observable<Response<ResponseBody>>
}
