/*
 * Creates a new InvitePutBodyBuilder with no dependencies on each invocation; neither the scope
 * nor the parameters are used.
 */
package app.di6

import com.meltadex.app.screen_main.fragment.documet_groups.InvitePutBodyBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InvitePutBodyBuilderFactory : Function2<Scope, ParametersHolder, InvitePutBodyBuilder> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): InvitePutBodyBuilder {
        return InvitePutBodyBuilder()
    }
}
