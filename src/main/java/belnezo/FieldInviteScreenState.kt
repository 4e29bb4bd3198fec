/*
 * Per-role invite screen state, which the mapper turns into a default invite flow.
 */
package belnezo

data class FieldInviteScreenState(
    val roles: List<FieldInviteRolesData>,
    val message: String,
    val subject: String,
    val userEmail: String,
) : QuickInviteState
