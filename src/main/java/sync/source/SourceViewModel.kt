/*
 * Returns the maintenance status request as a Single of the raw Retrofit response, passing the
 * call straight through. The error mapper goes to the RetryWrapper base class.
 */
package sync.source

import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import app.network.api.MaintenanceApi
import io.reactivex.Single
import retrofit2.Response

class SourceViewModel(
    private val maintenanceApi: MaintenanceApi,
    errorMapper: ErrorMapper
) : RetryWrapper(errorMapper) {

    fun getMaintenanceStatus(): Single<Response<MaintenanceApi.MaintenanceStatus>> {
        return maintenanceApi.getMaintenanceStatus()
    }
}
