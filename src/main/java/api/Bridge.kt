package api

import com.example.ab_test_api.data.responses.FortuneBulkResponse
import com.example.ab_test_api.data.responses.FortuneResponse
import io.reactivex.Single

/**
 * The A/B test server's branch endpoints: the branch of one experiment, or of several at once,
 * for a user. subscribed is null when the subscription state is not known (before sign-in).
 */
interface Bridge {
    fun fetchFortune(userId: String, experiment: String, subscribed: Boolean?): Single<FortuneResponse>

    fun fetchFortuneBulk(
        userId: String,
        experiments: List<String>,
        subscribed: Boolean?
    ): Single<FortuneBulkResponse>
}
