package data.sign

import io.reactivex.Observable

/**
 * This adapts each MultiSignApi call one-to-one. Single results are converted with toObservable(), and the Unit
 * mutators are wrapped in fromCallable lambdas so they also yield Observable.
 */
class MultiSignSingleApiImpl(private val api: MultiSignApi) : MultiSignSingleApi {
    override fun fetchSigns(userId: String, signSql: Int) = api.fetchSigns(userId, signSql).toObservable()
    override fun fetchSign(userId: String, signSql: Int) = api.fetchSign(userId, signSql).toObservable()
    /**
     * The call to api.setDefaultSign sits inside the fromCallable lambda, so it happens when that lambda is
     * invoked, not when this method returns.
     */
    override fun setDefaultSign(userId: String, signSql: Int) =
        Observable.fromCallable { api.setDefaultSign(userId, signSql) }
    override fun fetchSignsPage(
        userId: String,
        signSql: Int,
        page: Int,
        pageSize: Int
    ) = api.fetchSignsPage(userId, signSql, pageSize, page).toObservable()

    override fun fetchPendingSigns(userId: String, signSql: Int) = api.fetchPendingSigns(userId, signSql).toObservable()
    override fun renameSign(id: String, newName: String) = Observable.fromCallable { api.renameSign(id, newName) }
    override fun deleteSign(userId: String, signSql: Int) = Observable.fromCallable { api.deleteSign(userId, signSql) }
    override fun saveSigns(signs: List<MultiSignModel>) = Observable.fromCallable { api.saveSigns(signs) }
    override fun countSigns(userId: String, signSql: Int) = api.countSigns(userId, signSql).toObservable()
    /**
     * This forwards to findSign with the same userId and id order.
     */
    override fun get(userId: String, id: String) = api.findSign(userId, id).toObservable()
}
