/*
 * Constructs a DocumentVerifier around the DocumentOpener resolved from the Koin scope; the
 * factory keeps no state and ignores the call parameters.
 */
package app.di6

import app.document.actions.DocumentOpener
import app.document7.DocumentVerifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ErrorMapperFactory : Function2<Scope, ParametersHolder, DocumentVerifier> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentVerifier {
        return DocumentVerifier(
            scope.get(DocumentOpener::class, null, null)
        )
    }
}
