/*
 * Provides one id string that serves as both the token flow and the user id. The id is read from
 * the service. If the service has none, the device's Android id (or a random id) is submitted and
 * the stored id is read back. The first successful result is kept in memory, and later requests
 * return it without calling the service.
 */
package app.deviceid

import android.content.Context
import android.provider.Settings
import app.auth2.TokenFlowProvider
import app.session2.UserIdProvider
import app.util2.observableJust
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class DeviceIdRepository(
    private val context: Context,
    private val service: IdService
) : TokenFlowProvider, UserIdProvider {

    /**
     * Stays null until a fetch succeeds; a failed fetch never fills it.
     */
    private var cachedId: String? = null

    /**
     * Gives 32 lowercase hex characters: a 36-character UUID string with its four dashes removed.
     */
    private fun generateRandomId(): String =
        UUID.randomUUID().toString().replace("-", "")

    // Submits the Android id first, then reads the stored id back from the service.
    private fun requestRemoteId(): Single<String> =
        Single.fromCallable { readAndroidId() }
            .flatMapCompletable { android -> service.submitRequest(IdRequest(android)) }
            .andThen(service.loadId())
            .toSingle()

    /**
     * A null or empty setting, or any exception from the lookup, falls back to a fresh random id,
     * so the submit step always has a value.
     */
    private fun readAndroidId(): String {
        return try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )?.takeIf { it.isNotEmpty() } ?: generateRandomId()
        } catch (t: Exception) {
            generateRandomId()
        }
    }

    /**
     * Subscribing on the io scheduler keeps the Settings read and both service calls off the
     * subscriber's thread.
     */
    private fun fetchId(): Single<String> =
        service.loadId()
            .switchIfEmpty(requestRemoteId())
            .subscribeOn(Schedulers.io())

    /**
     * Until a success fills the cache, every access builds a new chain and calls the service
     * again.
     */
    override val tokenFlow: Single<String> get() {
        cachedId?.let { return it.observableJust() }

        return fetchId().doOnSuccess { cachedId = it }
    }

    override fun observeUserId(): Single<String> = tokenFlow
}
