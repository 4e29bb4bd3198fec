package app.repository

import app.tool.RadioItemToolPersistentEntity
import f90.b_2

/**
 * Removes any number of radio items in one call.
 */
interface ItemRemover {

    fun removeItems(vararg items: RadioItemToolPersistentEntity): b_2
}
