package app.repository

import app.tool.CheckmarkToolPersistentEntity
import f90.b_2

/**
 * Saves a single checkmark entity.
 */
interface ItemSaver {

    fun save(entity: CheckmarkToolPersistentEntity): b_2
}
