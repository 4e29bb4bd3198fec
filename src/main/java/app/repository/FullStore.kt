package app.repository

import app.tool.ToolEntityPersistent
import f90.b_2
import f90.z

/**
 * Store for all tool entities: existence check, bulk save, lookup by name, removal by id and full
 * clear.
 */
interface FullStore {

    fun exists(ids: List<String>): z<Boolean>

    fun saveAll(vararg entities: ToolEntityPersistent): b_2

    fun findByName(name: String): z<List<ToolEntityPersistent>>

    fun removeByIds(ids: List<String>): b_2

    fun clear(): b_2
}
