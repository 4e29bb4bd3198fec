/*
 * Thin view model over the injected SettingsStorage. Each getter returns the stored value directly
 * and each setter writes through with no caching or checks, so a screen sees the stored state at
 * the moment it calls. The three settings screens share this class, and each one calls only the
 * getter and setter pairs its own switches or rows need.
 */
package com.dratavo.signnownew.screen_options.mvvm

import com.meltadex.app_core.mvvm.BaseViewModel
import events.ClearOnLogoutEvent
import org.koin.core.inject
import security.LogoutTimeout
import settings.SettingsStorage

class SettingsActivityViewModel : BaseViewModel() {

    private val settings: SettingsStorage by inject()

    fun getLogoutTimeout(): Long = settings.getLogoutTimeout()

    fun isHighQualityScan(): Boolean = settings.isHighQualityScan()

    fun isBlackAndWhitePhotos(): Boolean = settings.isBlackAndWhitePhotos()

    fun isClearOnLogout(): Boolean = settings.isClearOnLogout()

    fun isEmailViaMeltaDex(): Boolean = settings.isEmailViaMeltaDex()

    fun isAutoSaveEnabled(): Boolean = settings.isAutoSaveEnabled()

    fun isNotificationsEnabled(): Boolean = settings.isNotificationsEnabled()

    fun isSoundEnabled(): Boolean = settings.isSoundEnabled()

    fun isVibrationEnabled(): Boolean = settings.isVibrationEnabled()

    /**
     * Only the timeout's value is stored. getLogoutTimeout therefore returns that raw number, and
     * callers turn it back into an entry with LogoutTimeout.fromValue.
     */
    fun setLogoutTimeout(timeout: LogoutTimeout) {
        settings.setLogoutTimeout(timeout.value)
    }

    fun setHighQualityScan(enabled: Boolean) {
        settings.setHighQualityScan(enabled)
    }

    fun setBlackAndWhitePhotos(enabled: Boolean) {
        settings.setBlackAndWhitePhotos(enabled)
    }

    fun setClearOnLogout(enabled: Boolean) {
        // The event is sent on every change, on or off, and before the new value is saved; it
        // carries no data of its own.
        dispatchEvent(ClearOnLogoutEvent())
        settings.setClearOnLogout(enabled)
    }

    fun setEmailViaMeltaDex(enabled: Boolean) {
        settings.setEmailViaMeltaDex(enabled)
    }

    fun setAutoSaveEnabled(enabled: Boolean) {
        settings.setAutoSaveEnabled(enabled)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        settings.setNotificationsEnabled(enabled)
    }

    fun setSoundEnabled(enabled: Boolean) {
        settings.setSoundEnabled(enabled)
    }

    fun setVibrationEnabled(enabled: Boolean) {
        settings.setVibrationEnabled(enabled)
    }

}
