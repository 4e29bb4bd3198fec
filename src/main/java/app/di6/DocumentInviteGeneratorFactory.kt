/*
 * Koin definition lambda that constructs a DocumentInviteGenerator from the ApiService,
 * UserRepository and DocumentRepository in the scope; the parameters holder is ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.network.api.ApiService
import app.folders3.DocumentRepository
import app.document.invite.DocumentInviteGenerator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import org.koin.core.scope.Scope

class DocumentInviteGeneratorFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Here the user repository comes before the document repository, following this
        // constructor's parameter list.
        return DocumentInviteGenerator(
            scope.get(ApiService::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(DocumentRepository::class, null, null)
        )
    }
}
