/*
 * Builds a Retrofit implementation of SupportApi from the given client, converter and base URL.
 * Every call is routed through guardObservable, which is inherited from RetryWrapper and built
 * with the supplied ErrorMapper.
 */
package app.support2

import com.meltadex.api_support.responses.SupportCategory
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import io.reactivex.Observable
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class SupportApiClient(
    client: OkHttpClient,
    converter: Converter.Factory,
    errorMapper: ErrorMapper,
    baseUrl: String,
) : RetryWrapper(errorMapper) {

    /**
     * Built once per client instance; the RxJava adapter subscribes each call on the io scheduler,
     * which keeps network work off the caller's thread.
     */
    private val api: SupportApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
        .addConverterFactory(converter)
        .build()
        .create(SupportApi::class.java)

    /**
     * The raw observable is wrapped before it is returned, so callers only see the guarded stream.
     */
    fun fetchCategories(): Observable<List<SupportCategory>> =
        guardObservable(api.listCategories())

    fun createTicket(
        email: String,
        subject: String,
        message: String,
    ): Observable<Response<ResponseBody>> =
        guardObservable(api.createTicket(email, subject, message))
}
