package app.repository

import app.tool.AttachmentToolPersistentEntity
import f90.b_2
import f90.z

/**
 * Looks up attachment entities by id and saves one at a time.
 */
interface ItemStore {

    fun findItems(ids: List<String>): z<List<AttachmentToolPersistentEntity>>

    fun saveItem(entity: AttachmentToolPersistentEntity): b_2
}
