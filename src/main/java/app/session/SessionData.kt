/*
 * Holds a session id, plus a token and region that may be null, as a BaseState.
 */
package app.session

import hardware.base.BaseState

class SessionData(
    private val sessionId: String,
    private val token: String?,
    private val region: String?
) : BaseState()
