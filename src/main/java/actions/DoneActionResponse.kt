package actions

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reports that a push notification was opened: a push may carry the address to call for that
 * (its PUSH_NOTIFICATION_TRACK_OPEN entry, PushNotificationParser), which is called once, without
 * the app's session.
 */
class DoneActionResponse {
    private val client = OkHttpClient()

    fun toRoute(pushOpenedEventUrl: String): Completable =
        Completable.fromAction {
            client.newCall(Request.Builder().url(pushOpenedEventUrl).build()).execute().close()
        }.subscribeOn(Schedulers.io())
}
