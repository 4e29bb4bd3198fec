/*
 * Keeps recipient emails in an in-memory list and exposes each operation as a deferred Rx source
 * that acts only when subscribed.
 */
package belnezo

import app.util2.TextFileUtils
import io.reactivex.Completable
import io.reactivex.Single

class EmailChipStoreImpl : EmailChipStore
{
    private val recipients = mutableListOf<String>()

    override fun clear(): Completable {
        return Completable.fromAction {
            recipients.clear()
        }
    }

    override fun setValidEmails(validEmails: List<String>): Completable {
        return Completable.fromAction {
            // Entries failing the email check are dropped, so the stored list can be shorter than
            // the input.
            val filteredContacts = validEmails.filter { TextFileUtils.isEmailAddress(it) }
            recipients.apply {
                clear()
                addAll(filteredContacts)

            }
        }
    }

    override val data: Single<List<String>>
        get() = Single.fromCallable{
            val currentRecipients = recipients
            currentRecipients.toList()
        }

}
