/*
 * Copies a stored entity label's name, system flag and update time into the document8 EntityLabel
 * model.
 */
package app.documents2

import app.document8.EntityLabel
import mz.LocalEntityLabel

internal class ParticipantMapper {
    fun mapParticipant(participant: LocalEntityLabel): EntityLabel {
        return EntityLabel(
            participant.name,
            participant.isSystem,
            participant.updated
        )
    }
}
