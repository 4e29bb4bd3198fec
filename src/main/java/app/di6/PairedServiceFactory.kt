/*
 * Koin definition lambda that builds an EmailCopyDocumentDataProviderImpl from the scope's
 * DocumentRepository and ConsentService.
 */
package app.di6

import app.consent3.ConsentService
import app.folders3.DocumentRepository
import app.templates2.EmailCopyDocumentDataProviderImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PairedServiceFactory : Lambda<EmailCopyDocumentDataProviderImpl>(
    2
),
    Function2<Scope, ParametersHolder, EmailCopyDocumentDataProviderImpl> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): EmailCopyDocumentDataProviderImpl {
        // The lambda's result type is the concrete Impl class, not an interface. The definition
        // built from it is therefore keyed by that class unless it is bound otherwise.
        return EmailCopyDocumentDataProviderImpl(
            repository = p1.get<DocumentRepository>(
                null,
                null
            ),
            service = p1.get<ConsentService>(
                null,
                null
            )
        )
    }
}
