/*
 * Wraps the FirebaseCrashlytics instance bound in the scope in a CrashReporter. Crashlytics must
 * be registered as its own definition, because this factory never creates it.
 */
package app.di6

import app.pages.CrashReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CrashReporterFactoryBinding : Function2<Scope, ParametersHolder, CrashReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CrashReporter {
        val crashlytics: FirebaseCrashlytics = scope.get(FirebaseCrashlytics::class, null, null)
        return CrashReporter(crashlytics)
    }
}
