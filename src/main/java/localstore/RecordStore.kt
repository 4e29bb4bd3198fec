/*
 * Declares a key-addressed store of StoredRecord values. Writes such as set, update, replace,
 * delete, reset and clear return b_2, while reads, counts and inserts return z-wrapped results.
 */
package localstore

import f90.b_2
import f90.z
import localmodel.StoredRecord

interface RecordStore {
    fun setValue(key: String, value: String?): b_2

    fun exists(key: String): z<Boolean>

    fun findAll(key: String): z<List<StoredRecord>>

    fun clear(): b_2

    fun delete(key: String): b_2

    fun findFirst(): z<StoredRecord>

    fun insert(record: StoredRecord): z<Long>

    fun count(key: String): z<Int>

    fun reset(key: String): b_2

    fun update(key: String, id: Long, value: String, extra: String): b_2

    fun replace(key: String, value: String): b_2
}
