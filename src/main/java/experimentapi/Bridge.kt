package experimentapi

import com.example.ab_test_api.data.responses.TrackEventResponse
import io.reactivex.Single

/**
 * The A/B test server's event endpoint: tracks one event of an experiment for a device.
 */
interface Bridge {
    fun trackExperimentEvent(
        deviceId: String,
        experiment: String?,
        event: String,
        tags: Map<String, String>,
        attrs: Map<String, String>
    ): Single<TrackEventResponse>
}
