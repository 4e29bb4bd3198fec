/*
 * Turns the maintenance status call into a MaintenanceState that the caller always receives as a
 * success. A response counts as unavailable when its body reports the mode is turned on or its
 * code is 406. Errors in the chain are turned into states too: an HttpException with code 406
 * gives Unavailable, and any other error gives Available.
 */
package app.maintenance

import app.maintenance.MaintenanceStatusSource.MaintenanceState
import io.reactivex.Single
import retrofit2.HttpException
import sync.source.SourceViewModel

class MaintenanceStatusSourceImpl(
    private val source: SourceViewModel,
) : MaintenanceStatusSource {

    override fun observeStatus(): Single<MaintenanceState> =
        source.getMaintenanceStatus()
            .map<MaintenanceState> { state ->
                if (state.body()?.isTurnedOn == true || state.code() == 406)
                    // A null body never counts as turned on, so a response with no body and code
                    // 200 maps to Available, while the same empty body with code 406 maps to
                    // Unavailable.
                    MaintenanceState.Unavailable
                else MaintenanceState.Available
            }
            .onErrorResumeNext { error: Throwable ->
                // An HTTP 406 marks the service as unavailable; any other failure does not.
                if (error is HttpException && error.code() == 406) {
                    Single.just(MaintenanceState.Unavailable)
                } else {
                    Single.just(MaintenanceState.Available)
                }
            }
}
