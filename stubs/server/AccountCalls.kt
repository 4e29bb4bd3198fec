// A stand-in for the app's REST server (not part of this repository): area G, the account (profile, contacts, avatar, password, e-mail change, deletion, surveys) and support.
package server

import com.meltadex.api_support.responses.SupportCategory
import com.meltadex.network.responses.account_delete.DeleteAccountInformationResponse
import com.meltadex.network.responses.account_delete.TimeStampResponse
import com.meltadex.network.responses.account_delete.ValidatePasswordResponse
import com.meltadex.network.body.contacts.UserContactBody
import com.meltadex.network.responses.contacts.Subdivision
import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.contacts.UserContactsData
import com.meltadex.network.responses.email_change.ChangeEmailStatus
import com.meltadex.network.responses.email_change.EmailChangeStatus
import com.meltadex.network.responses.email_change.Meta
import com.meltadex.network.responses.email_change.Pagination
import com.meltadex.network.responses.survey.Data as Survey
import com.meltadex.network.responses.teams.TEAM_ROLE_ADMIN
import com.meltadex.network.responses.user.UpdateUserResponse
import java.util.Base64

/**
 * The account's own calls over the accounts AuthCalls keeps: names and password (PUT user), its
 * contact details (address, phone), the avatar, e-mail change requests (the confirmation goes to the new address's mail in the outbox),
 * deletion with its blockers (teams, plan), the surveys the server asks (a test puts their
 * questions in [surveys]) and the answers it got, and support: its ticket categories (a test puts
 * them in [categories]) and the tickets sent; the support service's reviews (POST to its address
 * with action=submitReview) by the account the userId header names.
 */
class AccountCalls : Area() {
    class EmailChange(val id: String, val account: AuthCalls.Account, val newEmail: String, val token: String, val expires: Long) {
        var status = "created"
    }

    class Ticket(val email: String, val subject: String, val message: String)

    class Review(val account: AuthCalls.Account, val rating: String, val review: String)

    /** Contact details (address, phone): account id to what was put last. */
    val contacts = mutableMapOf<String, UserContactBody>()
    /** Avatars: account id to the image bytes. */
    val avatars = mutableMapOf<String, ByteArray>()
    val emailChanges = mutableListOf<EmailChange>()
    /** Survey questions by form id, and the answers sent per form (option id to text). */
    val surveys = mutableMapOf<String, List<Survey>>()
    val answers = mutableMapOf<String, MutableList<Map<String?, String?>>>()
    /** Deleted accounts: e-mail to the region given. */
    val deleted = mutableMapOf<String, String>()
    val categories = mutableListOf<SupportCategory>()
    val tickets = mutableListOf<Ticket>()
    /** The app's reviews (a rating and the user's feedback) posted to the support service. */
    val reviews = mutableListOf<Review>()

    private val auth get() = StandIn.area<AuthCalls>()

    /** The avatar's address; none (null) while the account has no avatar. */
    private fun avatarUrl(account: AuthCalls.Account): String? = if (account.id in avatars) "${StandIn.url}v2/avatars/${account.id}/image" else null

    private fun status(change: EmailChange) = EmailChangeStatus(change.id, change.newEmail, change.expires, change.status)

    /** Mails the confirmation of the request to the new address. */
    private fun mail(change: EmailChange) {
        auth.outbox += AuthCalls.Mail(change.newEmail, "email-change", change.token)
    }

    private fun blockers(account: AuthCalls.Account): DeleteAccountInformationResponse {
        val teams = StandIn.area<TeamCalls>().teams.filter { it.member(account)?.status == "active" }
        val admin = teams.filter { it.member(account)!!.role == TEAM_ROLE_ADMIN }
        return DeleteAccountInformationResponse(
            isOrganizationAdmin = false, isOrganizationMember = false, isOrganizationMemberWithoutAdmins = false,
            isSubscriptionMember = false, hasSubscription = account.subscriptions.any { it.isActive() },
            isTeamAdmin = admin.isNotEmpty(), isTeamMember = teams.size > admin.size,
            organizationAdminEmails = emptyList(), subscriptionAdminEmail = null,
            teamAdminEmails = (teams - admin.toSet()).flatMap { t -> t.members.filter { it.role == TEAM_ROLE_ADMIN }.map { it.email } },
        )
    }

    override fun routes(r: Routes) {
        r.put("user") { call ->
            val account = call.account
            call.field("password")?.let { password ->
                if (call.field("old_password") != account.password) refuse(400, 400, "Incorrect old password.")
                if (password.length < 6) refuse(422, 65580, "The password must be at least 6 characters.")
                account.password = password
            }
            call.field("first_name")?.let { account.firstName = it }
            call.field("last_name")?.let { account.lastName = it }
            json(UpdateUserResponse(account.id, account.firstName, account.lastName))
        }
        r.get("/v2/contacts") { call ->
            val c = contacts[call.account.id]
            json(UserContactsData(UserContacts(c?.street, c?.apartment, c?.phone, c?.zip, c?.city, c?.state?.let { Subdivision(it) }, c?.country)))
        }
        r.put("/v2/contacts") { call ->
            contacts[call.account.id] = call.body<UserContactBody>()
            ok()
        }
        r.get("/v2/avatars") { call -> json(mapOf("data" to mapOf("avatar_url" to avatarUrl(call.account)))) }
        r.put("v2/avatars") { call ->
            val account = call.account
            val data = call.field("data") ?: refuse(422, 65580, "The avatar is required.")
            avatars[account.id] = Base64.getMimeDecoder().decode(data.substringAfter("base64,"))
            ok()
        }
        r.delete("/v2/avatars") { call ->
            avatars.remove(call.account.id)
            ok()
        }
        r.get("v2/avatars/{id}/image") { call ->
            bytes(avatars[call.param("id")] ?: refuse(404, 404, "No avatar."), "image/png")
        }
        r.post("/user/validatepassword") { call ->
            json(ValidatePasswordResponse(call.field("password") == call.account.password))
        }
        r.get("/user/deleteaccount") { call -> json(blockers(call.account)) }
        r.post("/user/deleteaccount") { call ->
            val account = call.account
            val b = blockers(account)
            if (b.isTeamAdmin == true || b.isTeamMember == true || b.hasSubscription == true) {
                refuse(422, 65580, "The account can't be deleted yet.")
            }
            auth.accounts.remove(account)
            auth.accessTokens.values.removeAll { it.account === account }
            deleted[account.email] = call.field("region").orEmpty()
            json(TimeStampResponse(System.currentTimeMillis() / 1000))
        }
        r.get("surveys/{formId}/questions") { call ->
            call.account
            json(mapOf("data" to (surveys[call.param("formId")] ?: refuse(404, 404, "No such survey."))))
        }
        r.post("surveys/{formId}/answers") { call ->
            call.account
            val form = call.param("formId")
            if (form !in surveys) refuse(404, 404, "No such survey.")
            val given = call.jsonObject.getAsJsonArray("data")?.map { a ->
                val o = a.asJsonObject
                mapOf(o.get("option_id")?.takeIf { !it.isJsonNull }?.asString to o.get("data")?.takeIf { !it.isJsonNull }?.asString)
            }.orEmpty()
            answers.getOrPut(form) { mutableListOf() } += given
            ok()
        }
        r.post("/v2/users/email-change-request") { call ->
            val account = call.account
            val email = call.field("email").orEmpty().trim()
            if (call.field("password") != account.password) refuse(422, 65580, "The password is incorrect.")
            if (!TeamCalls.EMAIL.matches(email)) refuse(422, 65580, "The email must be a valid email address.")
            if (auth.account(email) != null) refuse(422, 65580, "The email has already been taken.")
            emailChanges.filter { it.account === account && it.status == "created" }.forEach { it.status = "canceled" }
            val change = EmailChange(newId(), account, email, newId(), System.currentTimeMillis() / 1000 + 24 * 3600)
            emailChanges += change
            mail(change)
            ok()
        }
        r.get("/v2/users/email-change-requests") { call ->
            val account = call.account
            val list = emailChanges.filter { it.account === account }.map { status(it) }
            json(ChangeEmailStatus(list, Meta(Pagination(list.size, 1, emptyList(), list.size, list.size, 1))))
        }
        r.post("/v2/users/email-change-requests/resend") { call ->
            val account = call.account
            val change = emailChanges.lastOrNull { it.account === account && it.status == "created" }
                ?: refuse(404, 404, "No pending email change request.")
            mail(change)
            json(status(change))
        }
        r.put("/v2/users/email-change-requests/{confirmationToken}") { call ->
            // The link in the mail: the token alone confirms the change.
            val change = emailChanges.firstOrNull { it.token == call.param("confirmationToken") && it.status == "created" }
                ?: refuse(422, 65580, "The confirmation link is invalid or expired.")
            if (System.currentTimeMillis() / 1000 > change.expires) refuse(422, 65580, "The confirmation link is invalid or expired.")
            if (auth.account(change.newEmail) != null) refuse(422, 65580, "The email has already been taken.")
            change.account.email = change.newEmail
            change.status = "completed"
            ok()
        }
        r.delete("/v2/internal/users/email-change-requests/{emailChangeRequestUniqueId}") { call ->
            val account = call.account
            val change = emailChanges.firstOrNull { it.id == call.param("emailChangeRequestUniqueId") && it.account === account }
                ?: refuse(404, 404, "No such email change request.")
            change.status = "canceled"
            ok()
        }
        r.get("support/meltadex/request-category/list") { call ->
            call.account
            json(categories.toList())
        }
        r.post("") { call ->
            if (call.query("action") != "submitReview") refuse(404, 404, "No such action.")
            val account = auth.accounts.firstOrNull { it.id == call.header("userId") } ?: refuse(422, 65580, "Unknown user.")
            val rating = call.field("rating").orEmpty()
            if (rating.toIntOrNull() !in 1..5) refuse(422, 65580, "The rating must be 1 to 5.")
            reviews += Review(account, rating, call.field("review").orEmpty())
            ok()
        }
        r.post("support/meltadex/ticket") { call ->
            call.account
            val email = call.query("email").orEmpty()
            val subject = call.query("subject").orEmpty()
            val message = call.query("message").orEmpty()
            if (!TeamCalls.EMAIL.matches(email) || message.isBlank()) refuse(422, 65580, "The email and the message are required.")
            tickets += Ticket(email, subject, message)
            ok()
        }
    }
}
