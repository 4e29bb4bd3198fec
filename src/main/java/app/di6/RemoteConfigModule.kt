/*
 * Koin module that registers Firebase Remote Config, bound to the default FirebaseApp, and
 * Crashlytics as singletons.
 */
package app.di6

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.module as koinModule

object RemoteConfigModule {

    /**
     * With createdAtStart = false, both are created lazily on first request.
     */
    val module = koinModule(createdAtStart = false) {
        single { FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance()) }
        single { FirebaseCrashlytics.getInstance() }
    }
}
