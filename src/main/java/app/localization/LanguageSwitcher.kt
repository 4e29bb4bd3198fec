/*
 * Sets the app-wide locale to English or Spanish at startup, based on the device's first system
 * locale and an A/B experiment. prepareLocalization reads the last stored email and the system
 * language tag. On Spanish devices it resolves the Spanish sync experiment and passes the variant
 * to switchLanguage. Only when that Completable finishes does applyLanguage set the locale through
 * AppCompatDelegate.
 */
package app.localization

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.core.os.LocaleListCompat
import app.abtest.ExperimentCoordinator
import app.abtest.SpanishOldUsersSyncConfig
import app.abtest.SpanishSyncConfig
import app.prefs.AppPreferences
import io.reactivex.Completable

class LanguageSwitcher(
    private val preferences: ExperimentCoordinator,
    private val context: Context,
    private val appPreferences: AppPreferences
) {

    /**
     * English wins whenever the old-users config reports original; otherwise the parameter is
     * compared to "en" and "es", and any other value falls through to Spanish.
     */
    private fun applyLanguage(lastLoggedUserEmail: String) {
        when {
            SpanishOldUsersSyncConfig.isOriginal() -> setEnglish()

            lastLoggedUserEmail == "en" -> setEnglish()

            lastLoggedUserEmail == "es" -> setSpanish()

            else -> setSpanish()
        }
    }

    // The variant comes from the Spanish sync experiment
    private fun switchLanguage(variant: String): Completable {
        // "original" resolves the old-users branch and discards its id; any other variant stores
        // "alternative" and completes at once.
        return when (variant) {
            "original" -> {
                preferences.resolveBranchId(SpanishOldUsersSyncConfig).ignoreElement()
            }

            else -> {
                SpanishOldUsersSyncConfig.saveVariant("alternative")

                Completable.complete()
            }
        }
    }

    private fun setEnglish() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"))
    }

    private fun setSpanish() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("es"))
    }

    fun prepareLocalization(): Completable {
        val lastLoggedUserEmail = appPreferences.getLastEmail() ?: ""
        // If there is no first system locale, lang cannot start with "es", so the experiment is
        // skipped.
        val lang = LocaleManagerCompat.getSystemLocales(context).get(0)?.toLanguageTag() ?: ""

        return when {
            lang.startsWith("es") -> {
                preferences.resolveBranchId(SpanishSyncConfig)
                    .flatMapCompletable {
                        switchLanguage(it)
                    }
            }

            else -> Completable.complete()
        }.doOnComplete {
            // doOnComplete runs only on success, so a failed experiment resolve leaves the locale
            // unchanged; non-Spanish devices complete immediately and still reach applyLanguage.
            applyLanguage(lastLoggedUserEmail)
        }
    }
}
