package sync.source

import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import app.network.api.MaintenanceApi
import f90.z
import kj0.s

class SourceViewModel(
    private val repository: MaintenanceApi,
    errorMapper: ErrorMapper
) : RetryWrapper(errorMapper) {

    /**
     * Returns the repository call as is, with no mapping or retry applied here.
     */
    fun getMaintenanceStatus(): z<s<MaintenanceApi.MaintenanceStatus>> {
        return repository.getMaintenanceStatus()
    }
}
