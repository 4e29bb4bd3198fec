package app.di6

import app.pages.CrashReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import injection.parameter.ParametersHolder
import injection.scope.Scope

/**
 * Wraps the scope's FirebaseCrashlytics instance, so a Crashlytics binding must exist in this
 * scope.
 */
class CrashReporterFactoryBinding : Function2<Scope, ParametersHolder, CrashReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CrashReporter {
        val crashlytics: FirebaseCrashlytics = scope.get(FirebaseCrashlytics::class, null, null)
        return CrashReporter(crashlytics)
    }
}
