package app.session2

import app.folders3.DocumentRepository
import app.errors3.ErrorMapper
import app.network.api.MeltaDexApiService
import app.network.api.UserApi
import app.reporting.ErrorReporter
import com.google.gson.Gson
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The signed-in user as the server sends it, served through the app's UserRepository from Koin. */
object TestUsers {
    var user: User = user()

    fun user(email: String = "jane@mail.test", subscriptions: String = "", companies: String = ""): User =
        Gson().fromJson(
            """{"id":"u1","primary_email":"$email","subscriptions":[$subscriptions],"companies":[$companies],
               "premium_access":{"trial":false}}""",
            User::class.java,
        )

    /** A subscription whose expiry (in seconds, as the server sends it) lies [days] from now. */
    fun subscription(days: Int) =
        """{"id":"s","plan":"basic","created":1,"expired":${System.currentTimeMillis() / 1000 + days * 86400L}}"""

    /** An interface of which the test calls nothing. */
    inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    private val cache = object : UserCache {
        override fun saveUser(user: User): Completable = Completable.complete()
        override fun clear(): Completable = Completable.complete()
        override fun get(): Single<User> = Single.fromCallable { user }
    }
    val reporter = object : ErrorReporter {
        override fun logEvent(eventName: String) = Unit
        override fun logEventWithValue(eventName: String, value: String) = Unit
        override fun logEventWithParams(params: Map<String, String>) = Unit
        override fun recordException(exception: Throwable) = Unit
        override fun flush() = Unit
    }

    val repository by lazy { UserRepository(MeltaDexApiService(ErrorMapper(Gson()), unused<UserApi>(), unused<api.ApiService>()), cache, reporter) }

    /** Koin with the user's repository; tests stop it afterwards, so that the app's own start finds none. */
    fun startKoin() {
        stopKoin()
        org.koin.core.context.startKoin {
            modules(module {
                single { repository }
                single { unused<DocumentRepository>() }
            })
        }
    }
}
