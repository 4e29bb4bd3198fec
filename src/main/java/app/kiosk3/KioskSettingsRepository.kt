/*
 * Per-user settings storage: a load may yield nothing, and a save only completes or fails.
 */
package app.kiosk3

import io.reactivex.Completable
import io.reactivex.Maybe

interface KioskSettingsRepository {

    fun loadSettings(userId: String): Maybe<KioskSettingsEntity>

    fun saveSettings(kioskSettings: KioskSettingsEntity): Completable
}
