package promo

import app.abtest.SpanishOldUsersSyncConfig
import app.session2.UserRepository
import app.sharedprefs.PreferencesProvider
import app.util2.commitBoolean
import f90.b_2
import f90.z

class SpanishPromoRepository(
    private val userRepository: UserRepository,
    private val preferencesProvider: PreferencesProvider,
) {

    private val preferences get() = preferencesProvider("fjvbldfvbalfvhbdlf")

    /**
     * The when must cover every Language, so adding a language forces a branch here.
     */
    fun getPromoState(language: Language): z<PromoState> = when (language) {
        Language.SPANISH -> loadPromoState(PromoCutoff.SPANISH, language, SpanishOldUsersSyncConfig.isEnabled())
    }

    /**
     * Stores false under the language name, so the promo stays hidden for this language
     * afterwards.
     */
    fun dismissPromo(language: Language): b_2 = preferences
        .G { it.commitBoolean(language.name, false) }
        .E()

    private fun loadPromoState(cutoff: PromoCutoff, language: Language, skipCheck: Boolean) =
        shouldShowPromo(cutoff, language, skipCheck)
            .G { shouldShow -> PromoState(language, shouldShow) }

    /**
     * When skipCheck is true the promo is never shown and the user record is not read.
     */
    private fun shouldShowPromo(cutoff: PromoCutoff, language: Language, skipCheck: Boolean) =
        if (skipCheck) z.F(false)
        else userCreatedBefore(cutoff).y(
            { userCity ->
                if (userCity) preferences.G { it.getBoolean(language.name, true) }
                else z.F(false)
            }
        )

    /**
     * Compares user.created against the cutoff, so both must share the same time unit.
     */
    private fun userCreatedBefore(cutoff: PromoCutoff) = userRepository
        .getUserOrDefault()
        .G { user -> user.created < cutoff.timestamp }
}
