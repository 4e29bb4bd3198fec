package app.field

import app.field.entity.SignatureFieldTemporaryEntity
import f90.z
import f90.b_2

/**
 * Fetches signature field entities for the given ids in a single request.
 */
interface ContactApi {
    fun fetchContactsByIds(ids: List<String>): z<List<SignatureFieldTemporaryEntity>>
    fun deleteContact(contact: SignatureFieldTemporaryEntity): b_2
}
