package app.session2

import android.app.Application
import app.errors2.WrappedFailure
import app.errors3.ErrorMapper
import app.network.api.MeltaDexApiService
import app.network.api.UserApi
import com.google.gson.Gson
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** Loading the signed-in user: the stored copy first, else the server; server trouble ends as "no user" or the stored copy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryTest {
    private var stored: User? = null
    private var server: Observable<Any> = Observable.just(TestUsers.user(email = "server@mail.test"))
    private val cache = object : UserCache {
        override fun saveUser(user: User): Completable = Completable.fromAction { stored = user }
        override fun clear(): Completable = Completable.fromAction { stored = null }
        override fun get(): Single<User> = Single.defer { stored?.let { Single.just(it) } ?: Single.error(NoUserFoundException()) }
    }
    private val repository = UserRepository(
        MeltaDexApiService(
            ErrorMapper(Gson()),
            TestUsers.unused<UserApi>(),
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(api.ApiService::class.java)) { _, m, _ ->
                if (m.name == "getUser") Observable.defer { server } else throw UnsupportedOperationException(m.name)
            } as api.ApiService,
        ),
        cache,
        TestUsers.reporter,
    )

    @Test
    fun fetchesAndStoresWhenNothingIsStored() {
        assertEquals("server@mail.test", repository.loadUser().blockingFirst().primaryEmail)
        assertEquals("server@mail.test", stored?.primaryEmail)
        server = Observable.error(IllegalStateException("not asked"))
        assertEquals("server@mail.test", repository.loadUser().blockingFirst().primaryEmail)
    }

    @Test
    fun serverErrorsBecomeNoUserOrTheStoredUser() {
        server = Observable.error(HttpException(Response.error<Any>(503, """{"errors":[{"code":1537,"message":"busy"}]}""".toResponseBody("application/json".toMediaType()))))
        repository.loadUser().test().assertError(NoUserFoundException::class.java)

        stored = TestUsers.user(email = "stored@mail.test")
        server = Observable.error(WrappedFailure(null))
        assertEquals("stored@mail.test", repository.loadUser(SyncMode.Sync).blockingFirst().primaryEmail)
    }
}
