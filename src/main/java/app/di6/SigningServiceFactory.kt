/*
 * Builds an AppsFlyerDataSender from an AppUidProvider, the Android Context, the
 * MeltaDexApiService and an ErrorReporter, all resolved by class from the Koin scope. The
 * parameters are ignored, so each call depends only on scope definitions.
 */
package app.di6

import analytics2.AppUidProvider
import app.appsflyer2.AppsFlyerDataSender
import app.network.api.MeltaDexApiService
import app.reporting.ErrorReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SigningServiceFactory : Function2<Scope, ParametersHolder, AppsFlyerDataSender> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AppsFlyerDataSender {
        return AppsFlyerDataSender(
            scope.get(AppUidProvider::class, null, null),
            scope.get(android.content.Context::class, null, null),
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(ErrorReporter::class, null, null)
        )
    }
}
