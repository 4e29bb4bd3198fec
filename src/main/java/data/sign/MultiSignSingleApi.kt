package data.sign

import f90.s

/**
 * This mirrors MultiSignApi, but every call returns s, including the mutators that return nothing
 * there. The lookup by id is named get here rather than findSign.
 */
interface MultiSignSingleApi {
    fun fetchSigns(userId: String, signSql: Int): s<List<MultiSignModel>>
    fun fetchSign(userId: String, signSql: Int): s<MultiSignModel>
    fun fetchSignsPage(userId: String, signSql: Int, page: Int, pageSize: Int): s<List<MultiSignModel>>
    fun fetchPendingSigns(userId: String, signSql: Int): s<List<MultiSignModel>>

    fun renameSign(id: String, newName: String): s<Unit>
    fun setDefaultSign(userId: String, signSql: Int): s<Unit>
    fun saveSigns(signs: List<MultiSignModel>): s<Unit>
    fun deleteSign(userId: String, signSql: Int): s<Unit>

    fun get(userId: String, id: String): s<MultiSignModel>
    fun countSigns(userId: String, signSql: Int): s<Int>
}
