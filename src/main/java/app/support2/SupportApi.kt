/*
 * Retrofit interface for the support service. A GET lists the request categories, and a POST
 * creates a ticket.
 */
package app.support2

import com.meltadex.api_support.responses.SupportCategory
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SupportApi {

    @GET("support/meltadex/request-category/list")
    fun listCategories(): Observable<List<SupportCategory>>

    /**
     * Email, subject and message go as URL query parameters rather than as a body, and the raw
     * response is returned.
     */
    @POST("support/meltadex/ticket")
    fun createTicket(
        @Query("email") email: String,
        @Query("subject") subject: String,
        @Query("message") message: String,
    ): Observable<Response<ResponseBody>>
}
