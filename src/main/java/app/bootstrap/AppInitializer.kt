package app.bootstrap

import android.content.Context
import app.common.Bootstrap
import app.settings2.CallbackHost
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.util.b_2
import oi0.a_2

object AppInitializer : a_2 {

    private val initService: CallbackHost by lazy(b_2.b()) {
        getKoin().h().d().e<CallbackHost>(CallbackHost::class, null, null)
    }

    fun initialize(appContext: Context) {
        // Firebase must be initialized before any Crashlytics call, and the callback host is set
        // up before crash collection starts.
        FirebaseApp.initializeApp(appContext)
        initService.setCallback()
        initCrashlytics()
    }

    private fun initCrashlytics() {
        // Collection is switched on explicitly before the rest of bootstrap runs, so crashes
        // during init are reported.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Bootstrap.init()
    }
}
