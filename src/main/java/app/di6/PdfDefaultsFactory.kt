/*
 * Koin definition lambda, used through one shared instance, that returns a new PdfDefaults from
 * its no-argument constructor and reads nothing from the scope or the parameters.
 */
package app.di6

import app.download.PdfDefaults
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PdfDefaultsFactory private constructor() : Lambda<PdfDefaults>(
    2
),
    Function2<Scope, ParametersHolder, PdfDefaults> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): PdfDefaults {
        return PdfDefaults()
    }
    
    companion object {
        val instance: PdfDefaultsFactory = PdfDefaultsFactory()
    }
}
