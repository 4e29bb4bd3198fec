package app.maintenance

import app.maintenance.MaintenanceStatusSource.MaintenanceState
import f90.z
import retrofit2.HttpException
import sync.source.SourceViewModel

class MaintenanceStatusSourceImpl(
    private val source: SourceViewModel,
) : MaintenanceStatusSource {

    override fun observeStatus(): z<MaintenanceState> =
        source.states()
            .G { state ->
                if (state.a()?.isErrorMaintenance == true || state.b() == 406)
                    MaintenanceState.Unavailable
                else MaintenanceState.Available
            }
            .N { error ->
                // An HTTP 406 marks the service as unavailable; any other failure does not.
                if (error is HttpException && error.a() == 406) {
                    z.F(MaintenanceState.Unavailable)
                } else {
                    z.F(MaintenanceState.Available)
                }
            }
}
