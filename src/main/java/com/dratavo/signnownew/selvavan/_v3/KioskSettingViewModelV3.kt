/*
 * Holds kiosk settings for a screen: init loads them from the repository into settingsLiveData and
 * titleLiveData. Each public update method wraps one small copy action, which updateSettings
 * applies to freshly loaded settings before saving them back. Because every update reloads from
 * the repository, changes are made against the stored copy, not against settingsLiveData, which
 * the update methods never write. applySessionProperties combines the stored settings with a
 * folder id into a KioskSettingsData and emits it as a RoutingEvent on messages.
 */
package com.dratavo.signnownew.selvavan._v3

import androidx.lifecycle.MutableLiveData
import com.dratavo.signnownew.mvvm.routing.RoutingEvent
import com.dratavo.signnownew.selvavan._v2.data.KioskModeSessionProperties
import com.meltadex.app_core.mvvm.BaseViewModel
import s8.KioskSettingsData
import sb.KioskSettings
import sb.KioskSettingsRepository

class KioskSettingViewModelV3(private val kioskSettings: KioskSettingsRepository) : BaseViewModel() {

    /**
     * Set only by the initial load in init.
     */
    val settingsLiveData = MutableLiveData<KioskSettings>()
    /**
     * Starts as the stored default folder name; updateTitleAndFolder overwrites it directly.
     */
    val titleLiveData = MutableLiveData<String?>()

    val loadingLiveData = MutableLiveData<Boolean>()

    init {
        bySubscribeSingleLoading(kioskSettings.loadSettings(), {
            settingsLiveData.value = it
            titleLiveData.value = it.defaultFolderName
        })

        // Posted after the load is started; postValue applies later on the main thread, so value
        // stays null until then.
        loadingLiveData.postValue(false)
    }

    /**
     * Reads value, which does not yet reflect earlier postValue calls; e.g. two calls in a row
     * starting from false may both post true.
     */
    fun toggleLoading() {
        // An unset value becomes false
        loadingLiveData.postValue(loadingLiveData.value == false)
    }

    /**
     * The emitted event carries props with its kiosk settings replaced by data built from the
     * freshly loaded settings and folderId.
     */
    fun applySessionProperties(folderId: String, props: KioskModeSessionProperties) {
        bySubscribeSingleLoading(
            kioskSettings.loadSettings().b0 { buildSession(folderId, it) },
            {
                messages.value = RoutingEvent(
                    props.copy(dataKioskSettings = it)
                )
            }
        )
    }

    companion object {
        /**
         * Copies the stored settings into KioskSettingsData by position, so the argument order
         * must match that constructor; folderId comes from the caller, while the first argument,
         * the false flag and the two empty strings are fixed values not taken from settings.
         */
        private fun buildSession(folderId: String, settings: KioskSettings): KioskSettingsData {
            val defaultFolder = settings.defaultFolder
            val folderName = settings.folderName
            val subtitle = settings.subtitle
            val exitPin = settings.exitPin
            val welcomeMessage = settings.welcomeMessage
            val soundEnabled = settings.soundEnabled
            val autoRotate = settings.autoRotate
            val lockEnabled = settings.lockEnabled
            val title = settings.title

            return KioskSettingsData(
                "no need to pass folder id from KioskSettingsActivityV2",
                folderId,
                defaultFolder,
                folderName,
                lockEnabled,
                subtitle,
                exitPin,
                false,
                "",
                "",
                autoRotate,
                title,
                soundEnabled,
                welcomeMessage
            )
        }
    }

    fun updateDefaultFolder(folderId: String) {
        updateSettings(SetDefaultFolderAction(folderId))
    }

    fun updateWelcomeMessage(welcomeMessage: String) {
        updateSettings(SetWelcomeMessageAction(welcomeMessage))
    }

    fun updateExitPin(exitPin: String) {
        updateSettings(SetExitPinAction(exitPin))
    }

    fun updateAutoRotate(autoRotate: Boolean) {
        updateSettings(SetAutoRotateAction(autoRotate))
    }

    fun updateSoundEnabled(soundEnabled: Boolean) {
        updateSettings(SetSoundEnabledAction(soundEnabled))
    }

    fun updateLockEnabled(lockEnabled: Boolean) {
        updateSettings(SetLockEnabledAction(lockEnabled))
    }

    fun updateSubtitle(subtitle: String) {
        updateSettings(SetSubtitleAction(subtitle))
    }

    fun updateTitle(title: String) {
        updateSettings(SetTitleAction(title))
    }

    /**
     * The folder name reaches titleLiveData at once, without waiting for the save.
     */
    fun updateTitleAndFolder(newTitle: String, newDefaultFolderName: String) {
        updateSettings(SetTitleAndFolderAction(newTitle, newDefaultFolderName))
        titleLiveData.value = newDefaultFolderName
    }

    /**
     * Read-modify-write: the first lambda applies the mapper to the settings just loaded and the
     * second passes the result to saveSettings, so each update changes one field and keeps the
     * others as stored.
     */
    private fun updateSettings(
        mapper: (KioskSettings) -> KioskSettings
    ) {
        bySubscribeSingleLoading(
            kioskSettings.loadSettings()
                .b0 { settings -> settings.applyMapper(mapper) }
                .J { newSettings -> saveSettings(newSettings) }
        )
    }

    private fun KioskSettings.applyMapper(mapper: (KioskSettings) -> KioskSettings) = mapper(this)

    /**
     * The lambda yields newSettings, so the chain carries the saved settings rather than the
     * repository's save result.
     */
    private fun saveSettings(
        newSettings: KioskSettings
    ) = kioskSettings.saveSettings(newSettings)
        .b0 { newSettings }

    /**
     * Each action class is a (KioskSettings) -> KioskSettings function that returns a copy with
     * one field replaced.
     */
    private class SetDefaultFolderAction(val folderId: String) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(defaultFolder = folderId)
        }
    }

    private class SetWelcomeMessageAction(val welcomeMessage: String) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(welcomeMessage = welcomeMessage)
        }
    }

    private class SetExitPinAction(val exitPin: String) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(exitPin = exitPin)
        }
    }

    private class SetAutoRotateAction(val autoRotate: Boolean) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(autoRotate = autoRotate)
        }
    }

    private class SetSoundEnabledAction(val soundEnabled: Boolean) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(soundEnabled = soundEnabled)
        }
    }

    private class SetLockEnabledAction(val lockEnabled: Boolean) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(lockEnabled = lockEnabled)
        }
    }

    private class SetSubtitleAction(val subtitle: String) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(subtitle = subtitle)
        }
    }

    private class SetTitleAction(val title: String) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(title = title)
        }
    }

    /**
     * Writes title into folderName and folder into defaultFolderName, the field titleLiveData is
     * first loaded from.
     */
    private class SetTitleAndFolderAction(
        val title: String, val folder: String
    ) : (KioskSettings) -> KioskSettings {
        override fun invoke(settings: KioskSettings): KioskSettings {
            return settings.copy(folderName = title, defaultFolderName = folder)
        }
    }
}
