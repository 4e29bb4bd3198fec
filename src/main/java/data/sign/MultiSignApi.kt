package data.sign

import io.reactivex.Single

/**
 * Reads return Single. renameSign, setDefaultSign, saveSigns and deleteSign return nothing, so
 * completion is only signalled by the call itself returning.
 */
interface MultiSignApi {
    fun fetchSigns(userId: String, signSql: Int): Single<List<MultiSignModel>>
    fun fetchSign(userId: String, signSql: Int): Single<MultiSignModel>
    fun fetchSignsPage(userId: String, signSql: Int, page: Int, pageSize: Int): Single<List<MultiSignModel>>
    fun fetchPendingSigns(userId: String, signSql: Int): Single<List<MultiSignModel>>

    fun renameSign(id: String, newName: String)
    fun setDefaultSign(userId: String, signSql: Int)
    fun saveSigns(signs: List<MultiSignModel>)
    fun deleteSign(userId: String, signSql: Int)

    fun findSign(userId: String, id: String): Single<MultiSignModel>
    fun countSigns(userId: String, signSql: Int): Single<Int>
}
