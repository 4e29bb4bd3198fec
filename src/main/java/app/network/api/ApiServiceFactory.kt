package app.network.api

import app.serialization2.EnumSerializedNameFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

class ApiServiceFactory constructor(
    private val client: mj0.a_2,
    private val adapterFactory: EnumSerializedNameFactory
) {
    /**
     * Builds a Retrofit service. Converter factories are tried in the order added, so client is
     * asked before adapterFactory.
     */
    fun <T> createService(
        service: Class<T>,
        baseUrl: String,
        okHttpClient: OkHttpClient
    ): T = Retrofit.Builder().baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(lj0.g_2.d(da0.a_2.c()))
        .addConverterFactory(client)
        .addConverterFactory(adapterFactory)
        .build()
        .create(service)
}
