/*
 * Decides whether a language promo should be shown and records its dismissal in a dedicated
 * preferences store. When the sync config is enabled, the promo is never shown. Otherwise it is
 * shown only to users created before the cutoff who have not dismissed it. dismissPromo writes
 * false under the language name, which the check reads with a default of true.
 */
package promo

import app.abtest.SpanishOldUsersSyncConfig
import app.session2.UserRepository
import storage.PreferencesProvider
import app.util2.commitBoolean
import io.reactivex.Completable
import io.reactivex.Single

class SpanishPromoRepository(
    private val userRepository: UserRepository,
    private val preferencesProvider: PreferencesProvider,
) {

    /**
     * Looked up anew on each access.
     */
    private val preferences get() = preferencesProvider.getPreferences("fjvbldfvbalfvhbdlf")

    fun getPromoState(language: Language): Single<PromoState> = when (language) {
        Language.SPANISH -> loadPromoState(PromoCutoff.SPANISH, language, SpanishOldUsersSyncConfig.isEnabled())
    }

    fun dismissPromo(language: Language): Completable = preferences
        .map { it.commitBoolean(language.name, false) }
        .ignoreElement()

    private fun loadPromoState(cutoff: PromoCutoff, language: Language, skipCheck: Boolean) =
        shouldShowPromo(cutoff, language, skipCheck)
            .map { shouldShow -> PromoState(language, shouldShow) }

    /**
     * Example: a user created before the cutoff who never dismissed the promo gets the default
     * true. After dismissPromo, the same user gets false.
     */
    private fun shouldShowPromo(cutoff: PromoCutoff, language: Language, skipCheck: Boolean) =
        if (skipCheck) Single.just(false)
        else userCreatedBefore(cutoff).flatMap(
            { userCity ->
                if (userCity) preferences.map { it.getBoolean(language.name, true) }
                else Single.just(false)
            }
        )

    private fun userCreatedBefore(cutoff: PromoCutoff) = userRepository
        .getUserOrDefault()
        .map { user -> user.created < cutoff.timestamp }
}
