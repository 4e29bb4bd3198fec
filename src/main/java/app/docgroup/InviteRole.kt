/*
 * Invitation entry holding a signer flag, a name (filled with a document id) and a Role2.
 */
package app.docgroup

import app.document8.Role2

class InviteRole(val signer: Boolean, val name: String, val role: Role2)
