// Stand-in for CrashKiOS (co.touchlab.crashkios:crashlytics), which no registry here serves.
package co.touchlab.crashkios.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hands a caught exception to Crashlytics as a non-fatal report.
 */
object CrashlyticsKotlin {
    fun sendHandledException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
