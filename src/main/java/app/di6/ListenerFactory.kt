/*
 * Builds an EditPrefillUseCase for Koin by resolving its five constructor arguments from the scope
 * by inferred type.
 */
package app.di6

import app.editor.instruments.EditPrefillUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ListenerFactory :
    Function2<Scope, ParametersHolder, EditPrefillUseCase> {
    /**
     * Every argument comes from the scope p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): EditPrefillUseCase =
        EditPrefillUseCase(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
