package app.kiosk3

import f90.b_2
import f90.m_2

/**
 * Storage for a user's kiosk settings entity; saving yields no value.
 */
internal interface KioskSettingsRepository {

    fun loadSettings(userId: String): m_2<KioskSettingsEntity>

    fun saveSettings(kioskSettings: KioskSettingsEntity): b_2
}
