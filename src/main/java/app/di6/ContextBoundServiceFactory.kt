/*
 * Builds a DeviceIdRepository from an Android Context and an IdService, both taken from the Koin
 * scope.
 */
package app.di6

import android.content.Context
import app.deviceid.DeviceIdRepository
import app.deviceid.IdService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextBoundServiceFactory : Lambda<DeviceIdRepository>(2), Function2<Scope, ParametersHolder, DeviceIdRepository>
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DeviceIdRepository
    {
        // The explicit type arguments fix each lookup, so a Context and an IdService binding must
        // both be registered or resolution fails.
        return DeviceIdRepository(
            p1.get<Context>(),
            p1.get<IdService>()
        )
    }
}
