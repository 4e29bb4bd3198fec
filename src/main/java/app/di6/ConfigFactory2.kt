/*
 * Singleton Koin lambda, typed to return DocumentSignatureRequestResolver, that builds a new one
 * on each call. It looks up a UserRepository and a DocumentRepository from the scope and does not
 * use the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.fieldmodel.DocumentSignatureRequestResolver
import app.folders3.DocumentRepository
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

internal object ConfigFactory2 : Lambda<DocumentSignatureRequestResolver>(2),
    Function2<Scope, ParametersHolder, DocumentSignatureRequestResolver> {

    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentSignatureRequestResolver =
        DocumentSignatureRequestResolver(
            p1.get(UserRepository::class, null, null) as UserRepository,
            p1.get(DocumentRepository::class, null, null) as DocumentRepository
        )
}
