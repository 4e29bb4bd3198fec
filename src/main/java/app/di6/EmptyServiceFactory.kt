/*
 * Creates a CloudProviderFactory with its no-argument constructor, so this factory depends on no
 * scope bindings.
 */
package app.di6

import app.templates2.CloudProviderFactory
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmptyServiceFactory : Lambda<CloudProviderFactory>(2), (Scope, ParametersHolder) -> CloudProviderFactory
{
    override fun invoke(p1: Scope, p2: ParametersHolder): CloudProviderFactory
    {
        return CloudProviderFactory()
    }
}
