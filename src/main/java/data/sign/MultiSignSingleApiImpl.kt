package data.sign

import f90.s

/**
 * This adapts each MultiSignApi call one-to-one. z results are converted with W(), and the Unit
 * mutators are wrapped in s.Y lambdas so they also yield s.
 */
class MultiSignSingleApiImpl(private val api: MultiSignApi) : MultiSignSingleApi {
    override fun fetchSigns(userId: String, signSql: Int) = api.fetchSigns(userId, signSql).W()
    override fun fetchSign(userId: String, signSql: Int) = api.fetchSign(userId, signSql).W()
    /**
     * The call to api.setDefaultSign sits inside the s.Y lambda, so it happens when that lambda is
     * invoked, not when this method returns.
     */
    override fun setDefaultSign(userId: String, signSql: Int) =
        s.Y { api.setDefaultSign(userId, signSql) }
    override fun fetchSignsPage(
        userId: String,
        signSql: Int,
        page: Int,
        pageSize: Int
    ) = api.fetchSignsPage(userId, signSql, pageSize, page).W()

    override fun fetchPendingSigns(userId: String, signSql: Int) = api.fetchPendingSigns(userId, signSql).W()
    override fun renameSign(id: String, newName: String) = s.Y { api.renameSign(id, newName) }
    override fun deleteSign(userId: String, signSql: Int) = s.Y { api.deleteSign(userId, signSql) }
    override fun saveSigns(signs: List<MultiSignModel>) = s.Y { api.saveSigns(signs) }
    override fun countSigns(userId: String, signSql: Int) = api.countSigns(userId, signSql).W()
    /**
     * This forwards to findSign with the same userId and id order.
     */
    override fun get(userId: String, id: String) = api.findSign(userId, id).W()
}
