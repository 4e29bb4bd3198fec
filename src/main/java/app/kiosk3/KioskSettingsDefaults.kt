/*
 * Turns the repository's stored kiosk settings into settings ready for display: each blank
 * welcome, done and folder-name text is replaced by a string resource read through the given
 * Context. The mapping runs on the value the Single emits and only returns a copy; nothing here
 * writes it back.
 */
package app.kiosk3

import android.content.Context
import com.meltadex.android.R
import io.reactivex.Single

class KioskSettingsDefaults(
    private val repository: KioskSettingsRepository2,
) {

    fun loadWithDefaults(context: Context): Single<KioskSettings> =
        repository.observeSettings().map { fillDefaults(context, it) }

    /**
     * ifBlank also catches whitespace-only text, so a title of three spaces gets the default.
     */
    private fun fillDefaults(context: Context, settings: KioskSettings): KioskSettings =
        settings.copy(
            welcomeTitle = settings.welcomeTitle.ifBlank {
                context.getString(R.string.kiosk_setting_v3_welcome_title_default)
            },
            welcomeMessage = settings.welcomeMessage.ifBlank {
                context.getString(R.string.kiosk_setting_v3_welcome_message_default)
            },
            doneTitle = settings.doneTitle.ifBlank {
                context.getString(R.string.kiosk_setting_v3_done_title_default)
            },
            doneMessage = settings.doneMessage.ifBlank {
                context.getString(R.string.kiosk_setting_v3_done_message_default)
            },
            folderName = settings.folderName.ifBlank {
                context.getString(R.string.kiosk_setting_v3_archive)
            },
        )
}
