package app.routes.invite

import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Returns the Koin scope whose id is the fixed name plus the suffix; a suffix that is used again
 * gets the scope that already exists.
 */
fun Koin.createInviteSignersScope(suffix: String): Scope =
    getOrCreateScope(
        "INVITE_SIGNERS_SCOPE_NAME_V2$suffix",
        named("INVITE_SIGNERS_SCOPE_NAME_V2")
    )
