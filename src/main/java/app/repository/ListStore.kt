package app.repository

import app.tool.RadioGroupToolPersistentEntity
import app.tool.RadioGroupToolWithItemPersistent
import f90.b_2
import f90.z

/**
 * Saves radio groups and loads them together with their items.
 */
interface ListStore {

    fun saveList(entity: RadioGroupToolPersistentEntity): b_2

    fun findLists(ids: List<String>): z<List<RadioGroupToolWithItemPersistent>>
}
