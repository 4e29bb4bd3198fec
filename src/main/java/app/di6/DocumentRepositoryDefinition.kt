/*
 * Serves the DocumentRepository type by handing back whatever instance the scope resolves for
 * DocumentsStorageImpl, so no new object is created here.
 */
package app.di6

import app.folders3.DocumentRepository
import app.folders3.DocumentsStorageImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DocumentRepositoryDefinition : Function2<Scope, ParametersHolder, DocumentRepository> {

    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentRepository {
        return p1.get<DocumentsStorageImpl>()
    }
}
