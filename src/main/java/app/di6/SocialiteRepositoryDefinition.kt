/*
 * Serves the SocialiteRepository type with the scope's DocumentsStorageImpl, the same
 * implementation DocumentRepositoryDefinition returns, so no separate object is built here.
 */
package app.di6

import app.folders3.DocumentsStorageImpl
import emailchange.SocialiteRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SocialiteRepositoryDefinition : Function2<Scope, ParametersHolder, SocialiteRepository> {

    override fun invoke(p1: Scope, p2: ParametersHolder): SocialiteRepository {
        return p1.get<DocumentsStorageImpl>()
    }
}
