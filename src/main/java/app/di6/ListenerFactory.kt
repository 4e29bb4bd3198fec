package app.di6

import app.editor.instruments.EditPrefillUseCase
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * EditPrefillUseCase takes five dependencies, each resolved from the scope; the parameters holder
 * is never read.
 */
class ListenerFactory :
    Function2<Scope2, ParametersHolder, EditPrefillUseCase> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): EditPrefillUseCase =
        EditPrefillUseCase(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
