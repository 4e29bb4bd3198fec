/*
 * Turns a subfolder response into a LocalSubfolder, storing the caller's id third and
 * documentCount plus templateCount as one count.
 */
package app.documents2

import mz.LocalSubfolder
import folder.models.SubfolderModel

internal class ItemMapper {
    fun mapItem(id: String, model: SubfolderModel): LocalSubfolder {
        return LocalSubfolder(
            model.id,
            model.userId,
            id,
            model.name,
            model.created,
            model.isShared.asBoolean(),
            model.documentCount + model.templateCount
        )
    }
}
