package app.di6

import org.koin.core.parameter.ParametersHolder
import app.valmelix.select.ValmeLixViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * ValmeLixViewModel takes no constructor arguments, so both p1 and p2 are ignored.
 */
internal object ValmeLixSelectViewModelFactory : Function2<Scope, ParametersHolder, ValmeLixViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ValmeLixViewModel {
        return ValmeLixViewModel()
    }
}
