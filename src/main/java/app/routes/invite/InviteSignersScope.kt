package app.routes.invite

import app.value.b_2

/**
 * Each suffix yields a separate scope name, so distinct suffixes get independent scopes.
 */
fun ni0.a_2.createInviteSignersScope(suffix: String): zi0.a_2 =
    f(
        "INVITE_SIGNERS_SCOPE_NAME_V2$suffix",
        b_2.b("INVITE_SIGNERS_SCOPE_NAME_V2")
    )
