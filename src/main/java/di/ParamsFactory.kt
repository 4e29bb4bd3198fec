package di

import invite.editScope
import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * The Koin scope that the edit-invites screens of one document resolve from.
 */
object ParamsFactory {

    fun create(koin: Koin, documentId: String): Scope = editScope(koin, documentId)
}
