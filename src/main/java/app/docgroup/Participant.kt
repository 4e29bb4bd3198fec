/*
 * Holds a participant's enabled flag, its label and its document role, kept as owner.
 */
package app.docgroup

import app.document8.Role as DocumentRole

class Participant(
    val enabled: Boolean,
    val label: String,
    val owner: DocumentRole,
)
