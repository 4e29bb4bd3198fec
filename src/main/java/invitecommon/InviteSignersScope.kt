package invitecommon

import app.routes.invite.createInviteSignersScope
import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * The Koin scope of one invite screen, named after the document or group id [suffix].
 */
fun createInviteSignersScope(koin: Koin, suffix: String): Scope = koin.createInviteSignersScope(suffix)
