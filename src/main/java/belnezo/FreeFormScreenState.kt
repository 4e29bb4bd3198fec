/*
 * Free-form invite screen state, whose contacts become the flow's recipient emails and whose
 * subject and message become its email settings.
 */
package belnezo

import app.navigation.Text2

internal data class FreeFormScreenState(
    internal val contacts: List<String>,
    internal val chipInputError: Text2? = null,
    internal val recentEmails: List<String> = listOf(),
    internal val userEmail: String,
    internal val message: String,
    internal val subject: String,
) : QuickInviteState
