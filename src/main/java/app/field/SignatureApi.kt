package app.field

import app.field.entity.FormulaFieldTemporaryEntity
import f90.z
import f90.b_2

/**
 * Fetches formula field entities for the given ids in a single request.
 */
interface SignatureApi {
    fun fetchSignaturesByIds(ids: List<String>): z<List<FormulaFieldTemporaryEntity>>
    fun deleteSignature(signature: FormulaFieldTemporaryEntity): b_2
}
