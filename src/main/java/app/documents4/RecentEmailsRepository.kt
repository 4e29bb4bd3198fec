package app.documents4

import app.network.api.ApiService
import f90.s
import invite.signers.api.SignerNamesProvider

/**
 * Загружает недавние e-mail адреса и кэширует их.
 */
class RecentEmailsRepository(
    private val repository: ApiService
) : SignerNamesProvider {

    /**
     * An empty result is never cached, so a server that returns no emails is asked again on every
     * call.
     */
    private var cachedEmails: List<String> = emptyList()

    override fun loadSignerNames(): s<List<String>> {
        return if (cachedEmails.isEmpty()) {
            repository.getRecentEmails()
                .h0 { response ->
                    filterValidEmails(response.emails ?: emptyList())
                }
                .C { cachedEmails = it }
        } else {
            s.f0(cachedEmails)
        }
    }

    private fun filterValidEmails(emails: List<String>): List<String> =
        emails.filter { email ->
            !email.isNullOrEmpty() && !isExcludedEmail(email)
        }

    /**
     * Drops addresses containing "guest_signer" or "no.reply".
     */
    private fun isExcludedEmail(email: String?): Boolean =
        email?.contains("guest_signer") == true || email?.contains("no.reply") == true
}
