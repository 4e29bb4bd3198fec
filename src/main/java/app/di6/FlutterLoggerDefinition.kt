/*
 * Builds a FlutterExceptionLogger from two scope-resolved dependencies, an error parser and an
 * error reporter. Both must already be resolvable in the scope when this factory runs, or creation
 * fails.
 */
package app.di6

import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.errors.FlutterExceptionLogger
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FlutterLoggerDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return FlutterExceptionLogger(
            errorParser = p1.get(),
            errorReporter = p1.get(),
        )
    }
}
