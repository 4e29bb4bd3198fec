package remote

import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the JSON converter that the Retrofit APIs of NetworkModule share.
 */
object ClientBuilder {
    fun build(): GsonConverterFactory = GsonConverterFactory.create()
}
