/*
 * Koin definition lambda that constructs a FormulaToTreeParser through its no-argument
 * constructor, reading neither the scope nor the supplied parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class FormulaToTreeParserFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FormulaToTreeParser()
    }
}
