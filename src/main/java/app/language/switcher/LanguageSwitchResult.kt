/*
 * Parcelable dialog outcome: Continue keeps the language, while Switched asks to change it.
 */
package app.language.switcher

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LanguageSwitchResult : Parcelable {
    @Parcelize
    data class Continue(val language: Language) : LanguageSwitchResult()

    @Parcelize
    data class Switched(val language: Language) : LanguageSwitchResult()
}
