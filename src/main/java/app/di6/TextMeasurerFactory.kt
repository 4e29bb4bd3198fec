/*
 * Creates a TextMeasurer around the Context resolved from the scope; StoreFactory requests this
 * type as the first SignatureEditor argument.
 */
package app.di6

import android.content.Context
import app.document.signature.TextMeasurer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextMeasurerFactory : Function2<Scope, ParametersHolder, TextMeasurer> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TextMeasurer {

        val loader = scope.get<Context>(Context::class)


        return TextMeasurer(
            loader,
        )
    }
}
