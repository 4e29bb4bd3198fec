// A stand-in for the app's REST server (not part of this repository): area A, start, sign-in and session.
package server

import app.network.api.MaintenanceApi
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.app_updates.AvailableVersionsResponse
import com.meltadex.network.responses.auth.UserRegisteredResponse
import com.meltadex.network.responses.tos.Agreement
import com.meltadex.network.responses.tos.TosAgreement
import com.meltadex.network.responses.user.BillingPeriodResponse
import com.meltadex.network.responses.user.Company
import com.meltadex.network.responses.user.SocialiteInfo
import com.meltadex.network.responses.user.Subscription
import com.meltadex.network.responses.user.Team
import com.meltadex.network.responses.user.User
import com.meltadex.network.responses.user.purchases.SubscriptionInfo
import java.util.UUID

/**
 * Accounts with their passwords, access and refresh tokens with lifetimes, devices, the terms
 * agreement, the maintenance switch and the platform versions; what would be mailed goes to
 * [outbox]. Codes in error bodies are the ones the app's ErrorMapper gives meaning to.
 */
class AuthCalls : Area() {
    class Account(
        val id: String,
        var email: String,
        var password: String,
        val created: Long = System.currentTimeMillis() / 1000,
    ) {
        var firstName = ""
        var lastName = ""
        var verified = false
        var acceptedAgreement: String? = null
        /** Two-factor sign-in: a password sign-in also needs the code sent to the account. */
        var twoFactor = false
        /** No plan, seat or company: only a test's own call gives one. */
        val subscriptions = mutableListOf<Subscription>()
        val companies = mutableListOf<Company>()
        val teams = mutableListOf<Team>()
        /** Devices registered for push: device_id to device_token. */
        val devices = mutableMapOf<String, String>()
        /** device_ids revoked, in order. */
        val revokedDevices = mutableListOf<String>()
        /** Social identities: provider to the token its SDK hands the app. */
        val socialTokens = mutableMapOf<String, String>()
    }

    class Token(val value: String, val account: Account, var expiresAt: Long, val scope: String)

    /** What the server would mail: to whom, what kind, and the token or code it carries. */
    data class Mail(val to: String, val kind: String, val token: String)

    val accounts = mutableListOf<Account>()
    val accessTokens = mutableMapOf<String, Token>()
    val refreshTokens = mutableMapOf<String, Account>()
    val outbox = mutableListOf<Mail>()

    /**
     * What a sign-in provider tells the server about a token (or auth code) its SDK handed the app:
     * (provider, token) to the e-mail of that provider account. Tests say what the provider knows.
     */
    val socialIdentities = mutableMapOf<Pair<String, String>, String>()

    /**
     * Single sign-on: the `domain` the app's SSO page is opened with, to the account that the
     * company's identity provider signs in there (tests say which).
     */
    val ssoDomains = mutableMapOf<String, Account>()

    /** Lifetime in seconds that token responses give when the request asks for none. */
    var tokenLifetime = 3600L
    var maintenance = false
    var minVersionCode = 0
    var recommendedVersionCode = 0
    val excludedVersionCodes = mutableListOf<Int>()
    /** The current terms agreement; accounts accept it at sign-up. */
    var agreementId = "tos-1"

    fun account(email: String): Account? = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** Makes an account as sign-up does (for tests that start signed up). */
    fun register(email: String, password: String): Account {
        if (account(email) != null) refuse(422, 65580, "The email has already been taken.")
        return Account(newId(), email.trim(), password).also {
            it.acceptedAgreement = agreementId
            accounts += it
        }
    }

    /**
     * The SSO page opened at [url] (…?domain=…) after the company's sign-in: tokens for the
     * domain's account, handed back to the app by the `sso_login` link the page redirects to.
     */
    fun ssoRedirect(url: String): String {
        val domain = url.substringAfter("domain=", "").substringBefore('&')
        val account = ssoDomains[domain] ?: refuse(404, 404, "No SSO for $domain.")
        val token = issue(account, scope = "sso")
        return "docsign-private://sso_login?access_token=${token.accessToken}&refresh_token=${token.refreshToken}"
    }

    /** A support-scope access token for the account (what support staff hand to the support login). */
    fun supportToken(account: Account): String = issue(account, scope = "support").accessToken

    /** Makes every access token of the account expired (the refresh tokens stay good). */
    fun expireTokens(account: Account) {
        accessTokens.values.filter { it.account === account }.forEach { it.expiresAt = 0 }
    }

    /** The account of the call's bearer token; refuses a missing, unknown or expired one. */
    fun authenticate(call: Call): Account {
        val token = accessTokens[call.bearer ?: refuse(401, 1537, "Unauthorized")]
            ?: refuse(401, 1537, "Invalid access token")
        if (System.currentTimeMillis() >= token.expiresAt) refuse(401, 1537, "The access token provided has expired")
        return token.account
    }

    private fun issue(account: Account, lifetime: Long? = null, scope: String = "*"): AccessToken {
        val seconds = lifetime ?: tokenLifetime
        val access = Token(newId(), account, System.currentTimeMillis() + seconds * 1000, scope)
        accessTokens[access.value] = access
        val refresh = newId().also { refreshTokens[it] = account }
        return AccessToken(access.value, scope, seconds, refresh, "Bearer")
    }

    fun user(account: Account): User = User(
        id = account.id,
        firstName = account.firstName,
        lastName = account.lastName,
        active = "1",
        type = 0,
        pro = 0,
        created = account.created,
        requestId = null,
        emails = listOf(account.email),
        uploadLimit = null,
        billingPeriodResponse = billingPeriod(account),
        primaryEmail = account.email,
        documentCount = StandIn.area<FolderCalls>().documentCount(account),
        monthlyDocumentCount = StandIn.area<FolderCalls>().documentCount(account, since = monthStart()),
        subscriptions = account.subscriptions.toList(),
        teams = account.teams.toList(),
        companies = account.companies.toList(),
        subscriptionInfo = SubscriptionInfo(error = false, active = false, subscription = null, isTrial = false),
        notifications = StandIn.area<InviteCalls>().locked[account].orEmpty().toList(),
        maxSignaturesCount = null,
        fromGoogle = "google" in account.socialTokens,
        fromFB = "facebook" in account.socialTokens,
        fromApple = false,
        fromMicrosoft = "microsoft" in account.socialTokens,
        organization = null,
        organizationSettings = null,
        settings = null,
        passwordRestoredAt = null,
    )

    private fun monthStart(): Long = java.time.LocalDate.now().withDayOfMonth(1)
        .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()

    private fun billingPeriod(account: Account): BillingPeriodResponse {
        val start = monthStart()
        val end = java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1)
            .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()
        return BillingPeriodResponse(
            java.time.LocalDate.ofEpochDay(start / 86400).toString(),
            java.time.LocalDate.ofEpochDay(end / 86400).toString(),
            start, end,
        )
    }

    private fun agreement(account: Account) = TosAgreement(
        Agreement(
            status = if (account.acceptedAgreement == agreementId) "Accepted" else "Pending",
            url = "${StandIn.url}tos/$agreementId",
            id = agreementId,
        ),
    )

    override fun routes(r: Routes) {
        r.get("/mobile/maintenance/android") {
            json(MaintenanceApi.MaintenanceStatus(maintenance))
        }
        r.get("/v2/platforms/android") {
            json(AvailableVersionsResponse(AvailableVersionsResponse.Versions(minVersionCode, recommendedVersionCode, excludedVersionCodes.toList())))
        }
        r.post("oauth2/token") { call -> json(token(call)) }
        r.post("user") { call ->
            val email = call.field("email")?.trim().orEmpty()
            val password = call.field("password").orEmpty()
            if (!email.contains('@')) refuse(422, 65580, "The email must be a valid email address.")
            if (password.length < 6) refuse(422, 65580, "The password must be at least 6 characters.")
            val account = register(email, password)
            json(UserRegisteredResponse(account.id, 0, account.email))
        }
        r.post("user/verifyemail") { call ->
            // Mails a verification link to an unverified account; an address with no account is free.
            val account = account(call.field("email").orEmpty())
            if (account != null) {
                if (account.verified) refuse(422, 65580, "The email is already verified.")
                outbox += Mail(account.email, "verification", newId())
            }
            ok()
        }
        r.put("/user/email/verify") { call ->
            val email = call.field("email").orEmpty()
            val token = call.field("verification_token").orEmpty()
            val account = account(email)
            if (account == null || outbox.none { it.to == account.email && it.kind == "verification" && it.token == token }) {
                refuse(422, 65580, "The verification token is invalid.")
            }
            account.verified = true
            ok()
        }
        r.post("user/forgotpassword") { call ->
            val account = account(call.field("email").orEmpty()) ?: refuse(404, 65580, "No account uses this email.")
            outbox += Mail(account.email, "reset", newId())
            ok()
        }
        r.post("/user/resetpassword") { call ->
            val code = call.field("confirm_code").orEmpty()
            val mail = outbox.lastOrNull { it.kind == "reset" && it.token == code } ?: refuse(422, 65580, "The reset code is invalid.")
            val account = account(mail.to)!!
            account.password = call.field("password").orEmpty()
            outbox.remove(mail)
            ok()
        }
        r.get("user") { call -> json(user(call.account)) }
        r.get("tos/agreement/last/status") { call -> json(agreement(call.account)) }
        r.post("tos/agreement/{id}/accept") { call ->
            val account = call.account
            if (call.param("id") != agreementId) refuse(404, 404, "No such agreement.")
            account.acceptedAgreement = agreementId
            json(agreement(account))
        }
        r.get("/v2/social-logins") { call ->
            val account = call.account
            json(SocialiteInfo(account.socialTokens.keys.map { SocialiteInfo.Data(account.created, it, account.id, true) }))
        }
        r.put("v2/devices") { call ->
            val account = call.account
            val id = call.field("device_id") ?: refuse(422, 65580, "The device id is required.")
            account.devices[id] = call.field("device_token").orEmpty()
            ok()
        }
        r.delete("/v2/devices/revoke") { call ->
            val account = call.account
            val id = call.field("device_id") ?: refuse(422, 65580, "The device id is required.")
            account.devices.remove(id)
            account.revokedDevices += id
            ok()
        }
    }

    /** oauth2/token: every grant the app sends (password, mfa, refresh, verification, social). */
    private fun token(call: Call): AccessToken {
        val lifetime = call.field("expiration_time")?.toLongOrNull()
        return when (val grant = call.field("grant_type")) {
            "password" -> {
                val account = account(call.field("username").orEmpty())
                    ?: refuse(400, 1545, "No account uses this email.")
                if (account.password != call.field("password")) refuse(400, 400, "The user credentials were incorrect.")
                if (account.twoFactor) {
                    outbox += Mail(account.email, "2fa", "%06d".format(java.util.Random().nextInt(1_000_000)))
                    refuse(400, 400, "otp_required: enter the code sent to the account's phone.")
                }
                issue(account, lifetime)
            }
            "mfa" -> {
                val account = account(call.field("username").orEmpty())
                    ?: refuse(400, 1545, "No account uses this email.")
                if (account.password != call.field("password")) refuse(400, 400, "The user credentials were incorrect.")
                // The code last sent to the account, once.
                val sent = outbox.lastOrNull { it.to == account.email && it.kind == "2fa" }
                if (sent == null || sent.token != call.field("code")) refuse(400, 400, "The code is invalid.")
                outbox.remove(sent)
                issue(account, lifetime)
            }
            "refresh_token" -> {
                val account = refreshTokens.remove(call.field("refresh_token").orEmpty())
                    ?: refuse(400, 400, "The refresh token is invalid.")
                issue(account)
            }
            "verification_token" -> {
                val token = call.field("verification_token").orEmpty()
                val mail = outbox.lastOrNull { it.kind == "verification" && it.token == token }
                    ?: refuse(400, 400, "The verification token is invalid.")
                val account = account(mail.to)!!
                account.verified = true
                issue(account)
            }
            "socialite_mobile" -> {
                val provider = call.field("provider").orEmpty()
                val token = call.field("token") ?: call.field("code") ?: refuse(400, 400, "The $provider token is required.")
                val email = socialIdentities[provider to token] ?: refuse(400, 400, "The $provider sign-in was not accepted.")
                // The provider's e-mail signs in its account, or makes one that only the provider signs in to.
                val account = account(email) ?: Account(newId(), email, password = newId()).also {
                    it.verified = true
                    accounts += it
                }
                account.socialTokens[provider] = token
                issue(account)
            }
            else -> refuse(400, 400, "Unsupported grant type $grant.")
        }
    }
}

fun newId(): String = UUID.randomUUID().toString().replace("-", "")
