package app.di6

import app.valmelix.select.ValmeLixViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * ValmeLixViewModel takes no constructor arguments, so both p1 and p2 are ignored.
 */
internal object EmptyFactory : Function2<a_2, wi0.a_2, ValmeLixViewModel> {
    override fun invoke(p1: a_2, p2: wi0.a_2): ValmeLixViewModel {
        return ValmeLixViewModel()
    }
}
