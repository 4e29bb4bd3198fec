/*
 * Supplies recent e-mail addresses from the API as signer names. Empty addresses and those
 * containing "guest_signer" or "no.reply" are dropped. The first non-empty filtered list is cached
 * in memory for later calls.
 */
package app.documents4

import app.network.api.ApiService
import io.reactivex.Observable
import invite.signers.api.SignerNamesProvider

/**
 * Загружает недавние e-mail адреса и кэширует их.
 */
class RecentEmailsRepository(
    private val repository: ApiService
) : SignerNamesProvider {

    private var cachedEmails: List<String> = emptyList()

    override fun loadSignerNames(): Observable<List<String>> {
        // Only an empty cache triggers a request, so a response that filters down to nothing is
        // requested again on every call.
        return if (cachedEmails.isEmpty()) {
            repository.getRecentEmails()
                .map { response ->
                    filterValidEmails(response.emails ?: emptyList())
                }
                .doOnNext { cachedEmails = it }
        } else {
            Observable.just(cachedEmails)
        }
    }

    private fun filterValidEmails(emails: List<String>): List<String> =
        emails.filter { email ->
            !email.isNullOrEmpty() && !isExcludedEmail(email)
        }

    private fun isExcludedEmail(email: String?): Boolean =
        email?.contains("guest_signer") == true || email?.contains("no.reply") == true
}
