package app.errors3

import android.app.Application
import app.errors2.ConflictFallbackError
import app.errors2.ServerBusyError
import app.network.api.MeltaDexApiService
import app.network.api.UserApi
import app.session2.TestUsers
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** Every API call: a rate-limited request is tried again a second later; other errors arrive mapped at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetryWrapperTest {
    private val clock = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }
    private val answers = ArrayDeque<Observable<Any>>()
    private var calls = 0
    private val service = MeltaDexApiService(
        ErrorMapper(Gson()),
        TestUsers.unused<UserApi>(),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(api.ApiService::class.java)) { _, m, _ ->
            if (m.name != "getUser") throw UnsupportedOperationException(m.name)
            Observable.defer { calls++; answers.removeFirst() }
        } as api.ApiService,
    )

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun httpError(code: Int, body: String): Observable<Any> =
        Observable.error(HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType()))))

    @Test
    fun retriesRateLimitedCallsAndMapsTheRest() {
        answers += httpError(429, """{"errors":[{"code":1,"message":"slow down"}]}""")
        answers += Observable.just(TestUsers.user())
        val retried = service.getUser().test()
        retried.assertNoValues()
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        retried.assertValueCount(1).assertComplete()
        assertEquals(2, calls)

        // The fifth rate-limited answer ends the retries with an error instead of leaving the call hanging.
        repeat(5) { answers += httpError(429, """{"errors":[{"code":1,"message":"slow down"}]}""") }
        val givenUp = service.getUser().test()
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        givenUp.assertError(ConflictFallbackError::class.java)
        assertEquals(7, calls)

        answers += httpError(503, """{"errors":[{"code":1537,"message":"busy"}]}""")
        service.getUser().test().assertError(ServerBusyError::class.java)
        assertEquals(8, calls)
    }
}
