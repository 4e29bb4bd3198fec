/*
 * Koin definition lambda that builds a PdfConverter, passing the FeatureFlagStore resolved by type
 * from the scope as its api argument despite that name.
 */
package app.di6

import app.download.PdfConverter
import app.prefs.FeatureFlagStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceWrapperFactory : Lambda<PdfConverter>(
    2
),
    Function2<Scope, ParametersHolder, PdfConverter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): PdfConverter {
        return PdfConverter(
            api = p1.get<FeatureFlagStore>(
                null,
                null
            )
        )
    }
}
