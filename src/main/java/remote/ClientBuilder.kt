package remote

import com.google.gson.GsonBuilder
import com.meltadex.network.adapters.MergedDocGroupAuthAdapter
import com.meltadex.network.responses.d_groups.MergedDocGroupAuth
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the JSON converter that the Retrofit APIs of NetworkModule share; it reads a merged
 * group's open-signer-mode reply through the app's MergedDocGroupAuthAdapter.
 */
object ClientBuilder {
    fun build(): GsonConverterFactory = GsonConverterFactory.create(
        GsonBuilder().registerTypeAdapter(MergedDocGroupAuth::class.java, MergedDocGroupAuthAdapter()).create()
    )
}
