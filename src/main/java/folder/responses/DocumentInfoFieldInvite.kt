package folder.responses

import kotlinx.serialization.Serializable

/**
 * One entry of a group document's "field_invites" list; the app reads none of its values.
 */
@Serializable
class DocumentInfoFieldInvite
