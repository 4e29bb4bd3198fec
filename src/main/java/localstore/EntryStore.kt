/*
 * Declares storage for StoredEntry lists: bulk saving plus lookup by string key or numeric id.
 */
package localstore

import f90.b_2
import f90.z
import localmodel.StoredEntry

interface EntryStore {
    fun saveAll(entries: List<StoredEntry>): b_2

    fun findByKey(key: String): z<List<StoredEntry>>

    fun findById(id: Long): z<List<StoredEntry>>
}
