// Stand-in for the A/B test service client library (the "bridge" client of com.example.ab_test_api),
// which no registry here serves.
package bridge

import com.example.ab_test_api.data.responses.FortuneBulkResponse
import com.example.ab_test_api.data.responses.FortuneResponse
import com.example.ab_test_api.data.responses.TrackEventResponse
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.OkHttpClient

/**
 * Answers as a service that runs no experiment: no branch for any experiment, and events are not
 * recorded (success = false). It never goes to the network.
 */
class Bridge(
    private val appName: String,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val staging: Boolean,
) : api.Bridge, experimentapi.Bridge {

    override fun fetchFortune(userId: String, experiment: String, subscribed: Boolean?): Single<FortuneResponse> =
        Single.just(FortuneResponse(FortuneResponse.FortuneData(null)))

    override fun fetchFortuneBulk(userId: String, experiments: List<String>, subscribed: Boolean?): Single<FortuneBulkResponse> =
        Single.just(FortuneBulkResponse(emptyMap()))

    override fun trackExperimentEvent(
        deviceId: String,
        experiment: String?,
        event: String,
        tags: Map<String, String>,
        attrs: Map<String, String>
    ): Single<TrackEventResponse> = Single.just(TrackEventResponse(false))
}
