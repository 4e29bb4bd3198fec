/*
 * Builds a SignatureResetUseCase from nine dependencies resolved from the Koin scope.
 */
package app.di6

import app.document7.SignatureResetUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceBundleFactory : Lambda<SignatureResetUseCase>(2), (Scope, ParametersHolder) -> SignatureResetUseCase
{
    override fun invoke(p1: Scope, p2: ParametersHolder): SignatureResetUseCase
    {
        // All nine lookups run on each invocation and are typed by inference from the constructor,
        // so each added constructor parameter needs another get() here.
        return SignatureResetUseCase(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
