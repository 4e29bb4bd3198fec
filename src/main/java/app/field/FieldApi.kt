package app.field

import app.field.entity.CheckmarkFieldTemporaryEntity
import f90.z
import f90.b_2

/**
 * Fetches checkmark field entities for the given ids in a single request.
 */
interface FieldApi {
    fun fetchFieldsByIds(ids: List<String>): z<List<CheckmarkFieldTemporaryEntity>>
    fun deleteField(field: CheckmarkFieldTemporaryEntity): b_2
}
