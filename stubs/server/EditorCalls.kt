// A stand-in for the app's REST server (not part of this repository): area D, the editor's calls on the documents FolderCalls keeps.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.DocumentUpdateResponse
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import validators.ValidatorModel

/**
 * The editor's calls: the tools (texts, checks, signatures, radio buttons, attachments) and fields
 * that PUT document/{id} sends are kept on the document as sent (a signer's invite is fulfilled
 * once her role's required fields carry values), the signers' field-invite drafts
 * and electronic consents are kept per invite, and GET /validator lists the text validators.
 */
class EditorCalls : Area() {
    /** An electronic consent of an invite's signer: accepted or not yet. */
    class Consent(val id: String, val documentId: String, val inviteId: String, var accepted: Boolean? = null)

    /** Drafts by document id and field-invite id: the tools body the signer saved. */
    val drafts = mutableMapOf<Pair<String, String>, JsonObject>()
    val consents = mutableListOf<Consent>()

    /** The images (base64) of the signatures placed on documents, by signature id; the document keeps their place. */
    val signatureImages = mutableMapOf<String, String>()

    /** The text validators the server offers (id, name, pattern, category, message). */
    val validators = mutableListOf(
        ValidatorModel("1109cfbbb06311a06a4c7f8d04f1f0d5c44103cb", "Numbers", "^-?[0-9]+([.,][0-9]+)?$", "Digits only", "Number", "all", "Only numbers are allowed."),
        ValidatorModel("1f9486ae822d30ba3df2cb8e65303ebfb8c803e8", "Email", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$", "An e-mail address", "String", "all", "Enter a valid e-mail address."),
        ValidatorModel("23a57c29fa089e22bcf85d601c8091bc9c7da570", "Letters", "^[A-Za-z ]+$", "Letters only", "String", "all", "Only letters are allowed."),
        ValidatorModel("f031b8b63127c6915949bfc55e3cc81edbb12ecc", "US dollars", "^\\$?[0-9]+(\\.[0-9]{2})?$", "An amount in dollars", "Currency Amounts", "all", "Enter an amount such as 12.50."),
        ValidatorModel("13435fa6c2a17f83177fcbb5c4a9376ce85befeb", "MM/DD/YYYY", "^[0-9]{2}/[0-9]{2}/[0-9]{4}$", "A date", "Dates and Times", "all", "Enter a date as MM/DD/YYYY."),
        ValidatorModel("0f4827a308018f98b11ae3923104685ff0c03070", "Mon D, YYYY", "^[A-Za-z]{3} [0-9]{1,2}, [0-9]{4}$", "A date", "Dates and Times", "all", "Enter a date such as Jan 5, 2026."),
    )

    private val folders get() = StandIn.area<FolderCalls>()

    private val toolKeys = listOf("signatures", "texts", "checks", "radiobuttons", "attachments")

    /** The document as the app's Gson shape reads it, changed by [change] and kept. */
    private fun update(doc: FolderCalls.Doc, change: (JsonObject) -> Unit) {
        val json = StandIn.gson.toJsonTree(doc.data).asJsonObject
        change(json)
        json.addProperty("updated", System.currentTimeMillis() / 1000)
        doc.data = StandIn.gson.fromJson(json, Document::class.java)
    }

    /**
     * A signer's tools replace the ones the same account placed before; a field a tool fills
     * counts as fulfilled (its element id is the tool's).
     */
    private fun putTools(doc: FolderCalls.Doc, account: AuthCalls.Account, body: JsonObject, json: JsonObject) {
        val filled = mutableMapOf<String, String>()
        toolKeys.forEach { key ->
            val kept = (json.getAsJsonArray(key) ?: JsonArray()).filter { it.asJsonObject.get("user_id")?.asString != account.id }
            val sent = (body.getAsJsonArray(key) ?: JsonArray()).map { it.asJsonObject.deepCopy() }
            sent.forEach { tool ->
                if (!tool.has("id") || tool.get("id").isJsonNull) tool.addProperty("id", newId())
                tool.addProperty("user_id", account.id)
                tool.addProperty("email", account.email)
                if (!tool.has("line_height")) tool.addProperty("line_height", 0)
                tool.get("field_id")?.takeIf { !it.isJsonNull }?.let { filled[it.asString] = tool.get("id").asString }
                if (key == "signatures") tool.get("data")?.takeIf { !it.isJsonNull }?.let { signatureImages[tool.get("id").asString] = it.asString }
            }
            json.add(key, JsonArray().apply { (kept + sent).forEach { add(it) } })
        }
        json.getAsJsonArray("fields")?.forEach { field ->
            val f = field.asJsonObject
            val id = f.get("field_id")?.takeIf { !it.isJsonNull }?.asString ?: f.get("id").asString
            filled[id]?.let { f.addProperty("element_id", it) }
        }
    }

    /**
     * The fields of a metadata update: each field body (its keys as the app writes them) becomes
     * the document's field with those attributes; a field keeps its id by its name, roles are made
     * by name.
     */
    private fun putFields(doc: FolderCalls.Doc, account: AuthCalls.Account, fields: JsonArray, json: JsonObject) {
        val old = (json.getAsJsonArray("fields") ?: JsonArray()).map { it.asJsonObject }
        val roles = (json.getAsJsonArray("roles") ?: JsonArray()).map { it.asJsonObject }.toMutableList()
        val result = JsonArray()
        fields.forEach { element ->
            val body = element.asJsonObject
            val roleName = body.get("role")?.takeIf { !it.isJsonNull }?.asString ?: "Signer 1"
            val role = roles.firstOrNull { it.get("name").asString == roleName } ?: JsonObject().apply {
                addProperty("unique_id", newId())
                addProperty("signing_order", (roles.size + 1).toString())
                addProperty("name", roleName)
                roles += this
            }
            val name = body.get("name")?.takeIf { !it.isJsonNull }?.asString
            val id = old.firstOrNull { name != null && it.getAsJsonObject("json_attributes")?.get("name")?.asString == name }
                ?.get("id")?.asString ?: newId()
            val attributes = body.deepCopy().apply { remove("type"); remove("role") }
            result.add(JsonObject().apply {
                addProperty("id", id)
                addProperty("field_id", id)
                addProperty("type", body.get("type").asString)
                addProperty("role_id", role.get("unique_id").asString)
                addProperty("role", roleName)
                addProperty("originator", account.email)
                addProperty("documentId", doc.id)
                add("json_attributes", attributes)
            })
        }
        json.add("fields", result)
        json.add("roles", JsonArray().apply { roles.forEach { add(it) } })
    }

    private fun updateReply(doc: FolderCalls.Doc) = json(
        DocumentUpdateResponse(
            doc.id, doc.data.signatures.orEmpty(), doc.data.texts.orEmpty(), doc.data.checks.orEmpty(),
            doc.data.attachments.orEmpty(), doc.data.radioButtons.orEmpty(),
        )
    )

    /** The invite of the document that the call's account signs by. */
    private fun invite(doc: FolderCalls.Doc, account: AuthCalls.Account, inviteId: String) =
        doc.data.fieldInvites.orEmpty().firstOrNull { it.id == inviteId && it.email.equals(account.email, true) }
            ?: refuse(404, 404, "Field invite not found.")

    private fun consentJson(consent: Consent): JsonElement = StandIn.gson.toJsonTree(
        mapOf("consent_id" to consent.id, "consent_status" to (consent.accepted == true), "consent_text" to CONSENT_TEXT)
    )

    private fun consent(call: Call): Consent {
        val account = call.account
        val doc = folders.document(account, call.param("doc"))
        invite(doc, account, call.param("invite"))
        return consents.firstOrNull { it.documentId == doc.id && it.inviteId == call.param("invite") && (call.params["consent"] == null || it.id == call.param("consent")) }
            ?: refuse(404, 404, "Electronic consent not found.")
    }

    override fun routes(r: Routes) {
        r.put("document/{id}") { call ->
            val account = call.account
            val doc = folders.document(account, call.param("id"))
            val body = call.jsonObject
            update(doc) { json ->
                body.getAsJsonArray("fields")?.let { putFields(doc, account, it, json) }
                putTools(doc, account, body, json)
            }
            // The caller's sent invite is fulfilled once each required field of its role has a value.
            doc.data = doc.data.copy(fieldInvites = doc.data.fieldInvites?.map { invite ->
                val required = doc.data.fields.orEmpty().filter { it.roleId == invite.roleId && it.isRequiredAtAll() }
                if (invite.status != FieldInviteStatus.PENDING.statusTitle || !invite.email.equals(account.email, true) || !required.all { it.isFulfilled() }) invite
                else invite.copy(status = FieldInviteStatus.FULFILLED.statusTitle)
            })
            doc.history += folders.event(doc, account, if (body.has("fields")) "document_update" else "added_tools")
            updateReply(doc)
        }
        r.get("/document/{doc}/field-invites/{invite}/draft") { call ->
            val account = call.account
            val doc = folders.document(account, call.param("doc"))
            invite(doc, account, call.param("invite"))
            val draft = drafts[doc.id to call.param("invite")]
            json(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("elements", draft ?: com.google.gson.JsonNull.INSTANCE)
                    addProperty("show_popup", draft != null)
                })
            })
        }
        r.post("/document/{doc}/field-invites/{invite}/draft") { call ->
            val account = call.account
            val doc = folders.document(account, call.param("doc"))
            invite(doc, account, call.param("invite"))
            drafts[doc.id to call.param("invite")] = call.jsonObject
            ok()
        }
        r.post("/document/{doc}/field_invite/{invite}/electronic_consent") { call ->
            val account = call.account
            val doc = folders.document(account, call.param("doc"))
            invite(doc, account, call.param("invite"))
            val consent = consents.firstOrNull { it.documentId == doc.id && it.inviteId == call.param("invite") }
                ?: Consent(newId(), doc.id, call.param("invite")).also { consents += it }
            json(consentJson(consent))
        }
        r.get("/document/{doc}/field_invite/{invite}/electronic_consent/{consent}") { call -> json(consentJson(consent(call))) }
        r.put("/document/{doc}/field_invite/{invite}/electronic_consent/{consent}") { call ->
            val consent = consent(call)
            consent.accepted = call.jsonObject.get("consent_status")?.asBoolean ?: false
            json(mapOf("status" to if (consent.accepted == true) "accepted" else "declined"))
        }
        r.put("/document/{doc}/field_invite/{invite}/electronic_consent") { call ->
            val consent = consent(call)
            consent.accepted = true
            json(consentJson(consent))
        }
        r.get("/validator") { call ->
            call.account
            // In the API's keys (the app's ValidatorModel reads regex_expression and error_message; Gson would write the Kotlin names).
            json(mapOf("validators" to validators.map {
                mapOf("id" to it.id, "name" to it.name, "regex_expression" to it.regexExpression, "description" to it.description,
                    "category" to it.category, "scope" to it.scope, "error_message" to it.errorMessage)
            }))
        }
    }

    companion object {
        const val CONSENT_TEXT = "I agree to use electronic records and signatures for this document."
    }
}
