package app.di6

import org.koin.core.parameter.ParametersHolder
import app.valmelix.select.SelectActionsViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * SelectActionsViewModel takes no constructor arguments, so both p1 and p2 are ignored.
 */
internal object SelectActionsViewModelFactory : Function2<Scope, ParametersHolder, SelectActionsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SelectActionsViewModel {
        return SelectActionsViewModel()
    }
}
