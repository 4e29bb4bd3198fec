package app.di6

import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition factory; each argument is resolved from the scope by the constructor's parameter
 * type, so argument order follows the constructor.
 */
class ValmeLixManagerFactory : Lambda<ValmeLixManager>(2),
    (Scope, ParametersHolder) -> ValmeLixManager
{
    override fun invoke(p1: Scope, p2: ParametersHolder): ValmeLixManager
    {
        return ValmeLixManager(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),

        )
    }
}
