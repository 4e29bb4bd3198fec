/*
 * Reduces a track-event response to its success flag, usable directly as a map function.
 */
package analytics2

import com.example.ab_test_api.data.responses.TrackEventResponse

internal object TrackEventSuccessMapper : (TrackEventResponse) -> Boolean {
    override fun invoke(response: TrackEventResponse): Boolean {
        return response.success
    }
}
