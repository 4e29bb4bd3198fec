package app.repository

import app.tool.SignatureToolPersistentEntity
import f90.b_2
import f90.z

/**
 * Saves and looks up signature entities by id.
 */
interface TypedStore {

    fun saveTyped(entity: SignatureToolPersistentEntity): b_2

    fun findAll(ids: List<String>): z<List<SignatureToolPersistentEntity>>
}
