/*
 * Builds Retrofit implementations of API interfaces from a base URL and an OkHttp client, with an
 * RxJava2 call adapter and two injected converter factories that are reused for every service it
 * creates.
 */
package app.network.api

import app.serialization2.EnumSerializedNameFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers

class ApiServiceFactory constructor(
    private val client: GsonConverterFactory,
    private val adapterFactory: EnumSerializedNameFactory
) {
    /**
     * Retrofit asks converter factories in the order they were added, so Gson is consulted before
     * the enum factory, and the call adapter subscribes each request on the io scheduler.
     */
    fun <T> createService(
        service: Class<T>,
        baseUrl: String,
        okHttpClient: OkHttpClient
    ): T = Retrofit.Builder().baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(client)
        .addConverterFactory(adapterFactory)
        .build()
        .create(service)
}
