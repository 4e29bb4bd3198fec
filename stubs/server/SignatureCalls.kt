// A stand-in for the app's REST server (not part of this repository): area D, the account's saved signatures, initials and stamps.
package server

import com.meltadex.network.body.signature.SignatureV2Body
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.signature.Meta
import com.meltadex.network.responses.signature.SignatureResponseV2
import com.meltadex.network.responses.signature.SignatureV2Response

/**
 * Each account's signatures, initials and stamps (base64 images), in pages of [PAGE_SIZE], newest
 * first. At most one of a kind is the default: saving one as default clears the flag on the others.
 */
class SignatureCalls : Area() {
    class Saved(val id: String, val owner: AuthCalls.Account, val kind: String, var data: String, var default: Boolean) {
        val created: Long = System.currentTimeMillis() / 1000
    }

    val saved = mutableListOf<Saved>()

    /** The account's images of a kind ("signatures", "initials" or "stamps"), newest first. */
    fun of(account: AuthCalls.Account, kind: String): List<Saved> =
        saved.filter { it.owner === account && it.kind == kind }.asReversed()

    private fun store(call: Call, kind: String, id: String?): Reply {
        val account = call.account
        val body = call.body<SignatureV2Body>()
        val data = body.data?.takeIf { it.isNotBlank() } ?: refuse(422, 65580, "The data field is required.")
        val item = if (id == null) Saved(newId(), account, kind, data, body.default == true).also { saved += it }
        else of(account, kind).firstOrNull { it.id == id }?.apply { this.data = data; this.default = body.default == true }
            ?: refuse(404, 404, "Not found.")
        if (item.default) of(account, kind).filter { it !== item }.forEach { it.default = false }
        return json(IdResponse(item.id))
    }

    private fun page(call: Call, kind: String): Reply {
        val all = of(call.account, kind)
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return json(SignatureV2Response(
            items.map { SignatureResponseV2(it.id, it.data, it.default, it.created) },
            Meta(Meta.Pagination(items.size, page, PAGE_SIZE, all.size, (all.size + PAGE_SIZE - 1) / PAGE_SIZE)),
        ))
    }

    private fun remove(call: Call, kind: String, id: String): Reply {
        val item = of(call.account, kind).firstOrNull { it.id == id } ?: refuse(404, 404, "Not found.")
        saved.remove(item)
        return Reply(204)
    }

    override fun routes(r: Routes) {
        for ((path, kind) in listOf("api/v2/users/signatures" to "signatures", "api/v2/users/initials" to "initials", "v2/stamps" to "stamps")) {
            r.get(path) { call -> page(call, kind) }
            r.post(path) { call -> store(call, kind, null) }
            r.put("$path/{id}") { call -> store(call, kind, call.param("id")) }
            r.delete("$path/{id}") { call -> remove(call, kind, call.param("id")) }
        }
    }

    companion object {
        const val PAGE_SIZE = 15
    }
}
