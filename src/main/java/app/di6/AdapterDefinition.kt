/*
 * Koin definition building a ConfigHolder around the DocumentSignatureRequestResolver resolved
 * from the calling scope, with a new holder on each invoke.
 */
package app.di6

import app.fieldmodel.DocumentSignatureRequestResolver
import editor.config.ConfigHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdapterDefinition : Function2<Scope, ParametersHolder, ConfigHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigHolder =
        ConfigHolder(scope.get<DocumentSignatureRequestResolver>())
}
