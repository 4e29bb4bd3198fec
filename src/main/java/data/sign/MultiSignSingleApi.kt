package data.sign

import io.reactivex.Observable

/**
 * This mirrors MultiSignApi, but every call returns Observable, including the mutators that return nothing
 * there. The lookup by id is named get here rather than findSign.
 */
interface MultiSignSingleApi {
    fun fetchSigns(userId: String, signSql: Int): Observable<List<MultiSignModel>>
    fun fetchSign(userId: String, signSql: Int): Observable<MultiSignModel>
    fun fetchSignsPage(userId: String, signSql: Int, page: Int, pageSize: Int): Observable<List<MultiSignModel>>
    fun fetchPendingSigns(userId: String, signSql: Int): Observable<List<MultiSignModel>>

    fun renameSign(id: String, newName: String): Observable<Unit>
    fun setDefaultSign(userId: String, signSql: Int): Observable<Unit>
    fun saveSigns(signs: List<MultiSignModel>): Observable<Unit>
    fun deleteSign(userId: String, signSql: Int): Observable<Unit>

    fun get(userId: String, id: String): Observable<MultiSignModel>
    fun countSigns(userId: String, signSql: Int): Observable<Int>
}
