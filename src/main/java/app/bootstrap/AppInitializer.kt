/*
 * Runs one-time app startup. It initializes Firebase with the given context, asks the
 * Koin-provided CallbackHost to update, then turns on Crashlytics collection and calls
 * Bootstrap.init.
 */
package app.bootstrap

import android.content.Context
import app.common.Bootstrap
import app.settings2.CallbackHost
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.mp.KoinPlatformTools
import org.koin.core.component.KoinComponent
object AppInitializer : KoinComponent {

    private val initService: CallbackHost by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<CallbackHost>(CallbackHost::class, null, null)
    }

    fun initialize(appContext: Context) {
        // Firebase must be initialized here, before initCrashlytics calls
        // FirebaseCrashlytics.getInstance.
        FirebaseApp.initializeApp(appContext)
        initService.update()
        initCrashlytics()
    }

    private fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Bootstrap.init()
    }
}
