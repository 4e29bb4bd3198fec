package invite

import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The scope of the edit-invites screens of one document; the same document id gives the same
 * scope.
 */
fun editScope(koin: Koin, documentId: String): Scope =
    koin.getOrCreateScope(
        "EDIT_INVITES_SCOPE$documentId",
        named("EDIT_INVITES_SCOPE")
    )
