/*
 * Builds a FlutterErrorParser whose gson dependency is resolved from the calling scope, so the
 * parser uses whichever instance of that type the container provides.
 */
package app.di6

import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.errors.FlutterErrorParser
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FlutterExceptionDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return FlutterErrorParser(gson = p1.get())
    }
}
