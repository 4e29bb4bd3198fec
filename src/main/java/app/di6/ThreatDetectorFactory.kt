/*
 * Builds an SnThreatDetector from two dependencies resolved from the Koin scope, each looked up by
 * the type of its constructor parameter.
 */
package app.di6

import com.meltadex.app.app.SnThreatDetector
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThreatDetectorFactory : Lambda<SnThreatDetector>(2), (Scope, ParametersHolder) -> SnThreatDetector
{
    override fun invoke(p1: Scope, p2: ParametersHolder): SnThreatDetector
    {
        return SnThreatDetector(
            p1.get(),
            p1.get()
        )
    }
}
