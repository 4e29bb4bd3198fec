package app.repository

import app.tool.TextToolPersistentEntity
import f90.b_2
import f90.z

/**
 * Saves and looks up text entities by id.
 */
interface SummaryStore {

    fun saveSummary(entity: TextToolPersistentEntity): b_2

    fun findSummaries(ids: List<String>): z<List<TextToolPersistentEntity>>
}
