/*
 * Builds suggested fill-in values for a field from the current user's profile and stored contact
 * details. loadShortcuts first asks checkDateFormat whether suggestions apply, then loads contacts
 * (once, caching them in a field) and combines them with the user via collectShortcutsData. Each
 * value is then optionally checked by resolveValidatedValue, blank or rejected values are dropped,
 * and the rest are trimmed and wrapped as DocumentTitle. When the gate says no, an empty list is
 * returned without loading anything.
 */
package app.editor.signing

import android.content.Context
import app.media.NonEmptyJoiner
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.util2.ContextUtils
import app.util2.singleFromCallable
import app.util2.toSingle
import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.contacts.UserContactsData
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.AccessScopeSource

class ShortcutsLoader(
        private val userService: MeltaDexApiService,
        private val userRepository: UserRepository,
        private val validatorRepository: ValidatorRepository,
        private val accessScopeSource: AccessScopeSource,
        private val context: Context
) {

    /**
     * Set only after a successful fetch, so a failed fetch leaves it null and the next call
     * fetches again.
     */
    private var contacts: UserContacts? = null

    private fun collectShortcutsData(contacts: UserContacts): Single<List<String>> {
        return userRepository.getUserOrDefault()
                .map {
                    // The order is first name, last name, email, joined address, zip; null entries
                    // are dropped here, and blank ones are removed later by loadShortcuts.
                    listOfNotNull(
                            it.firstName,
                            it.lastName,
                            it.primaryEmail,
                            NonEmptyJoiner.join(
                                    contacts.country,
                                    contacts.street,
                                    contacts.apartment,
                                    contacts.city,
                                    contacts.state?.name,
                                    delimiter = ", "
                            ),
                            contacts.zip
                    )
                }
    }

    // Shortcuts are offered outside kiosk mode, for values that are not dates, with a network available.
    private fun checkDateFormat(dateValue: String?): Single<Boolean> {
        return accessScopeSource.hasPermissions(EditorOpenReason.KIOSK)
                .map {
                    // Each part needs exactly two digits: "03/14/24" matches, but "3/14/24" does
                    // not and so is not treated as a date.
                    val dateFormatMMDDYY = "^[0-9]{2}/[0-9]{2}/[0-9]{2}\$".toRegex()
                    // Matches forms like "March 14, 2024"; "March 4, 2024" fails because the day
                    // needs two digits.
                    val dateFormatMMMMDDYYYY = "^[a-zA-Z]+\\s[0-9]{2},\\s[0-9]{4}\$".toRegex()
                    val valueIsDate = !dateValue.isNullOrBlank()
                            && (dateFormatMMDDYY.matches(dateValue) || dateFormatMMMMDDYYYY.matches(dateValue))
                    // `it` is the kiosk permission, so holding it disables shortcuts whatever the
                    // value is.
                    !it
                            && !valueIsDate
                            && ContextUtils.hasNetworkTransport(context)
                }
    }

    private fun resolveValidatedValue(value: String, validatorId: String): Single<String> {
        return validatorRepository
                .validate(value, validatorId)
                .map {
                    // A rejected value becomes an empty string, so the blank filter in
                    // loadShortcuts drops it instead of failing the whole list.
                    if (it is ValidatorRepository.ValidationResult.ValidResult) value else ""
                }
    }

    fun loadShortcuts(dateValue: String?, validatorId: String?): Single<List<DocumentTitle>> {
        return checkDateFormat(dateValue)
                .flatMap { isEnabled ->
                    if (isEnabled) {
                        // Only the first call with shortcuts enabled hits the network; later calls
                        // reuse the cached contacts.
                        val contactsSingle = if (contacts == null) {
                            userService.getUserContacts().map(UserContactsData::contact)
                                    .doOnSuccess { contacts = it }
                        } else {
                            contacts!!.toSingle()
                        }

                        contactsSingle.flatMap(::collectShortcutsData)
                                .flattenAsObservable { it }
                                .flatMapSingle {
                                    // Without a validator id, every value passes through
                                    // unchanged.
                                    if (validatorId != null) {
                                        resolveValidatedValue(it, validatorId)
                                    } else {
                                        Single.fromCallable { it }
                                    }
                                }
                                .filter { it.isNotBlank() }
                                .map { it.trim() }
                                .map(::DocumentTitle)
                                .toList()
                    } else {
                        emptyList<DocumentTitle>().toSingle()
                    }
                }
    }
}
