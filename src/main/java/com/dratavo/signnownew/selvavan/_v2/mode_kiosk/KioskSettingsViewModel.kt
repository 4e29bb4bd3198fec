/*
 * Keeps the kiosk settings in memory, loaded from a storage object when constructed, and writes
 * them back on save. getSettings returns the current snapshot. updateFolder changes only the
 * folder fields in memory, so a picked folder reaches storage only through a later saveSettings
 * call. saveSettings replaces the whole snapshot and assigns each field to storage, keeping the
 * two in agreement.
 */
package com.dratavo.signnownew.selvavan._v2.mode_kiosk

import com.meltadex.app_core.mvvm.BaseViewModel
import kiosk.KioskSettings
import kiosk.KioskSettingsStorage

class KioskSettingsViewModel(
    private val storage: KioskSettingsStorage
) : BaseViewModel() {

    /**
     * Each instance starts from whatever storage holds when it is created.
     */
    private var settings: KioskSettings = createInitialSettings()

    fun getSettings(): KioskSettings = settings

    /**
     * Memory only; storage is not touched until saveSettings.
     */
    fun updateFolder(folderId: String, folderName: String) {
        settings = settings.copy(folderId = folderId, folderName = folderName)
    }

    fun saveSettings(
        pin: String?,
        confirmPin: String?,
        isPrompted: Boolean,
        title: String?,
        message: String?,
        url: String?,
        prompt: String?,
        automaticSubmit: Boolean,
        folderId: String,
        folderName: String,
        autoOpenViewer: Boolean,
        imagePrompt: String
    ) {
        settings = KioskSettings(
            pin = pin,
            confirmPin = confirmPin,
            isPrompted = isPrompted,
            title = title,
            message = message,
            automaticSubmit = automaticSubmit,
            folderId = folderId,
            folderName = folderName,
            url = url,
            prompt = prompt,
            autoOpenViewer = autoOpenViewer,
            imagePrompt = imagePrompt
        )

        // Writes the same values just put into the snapshot, so storage and memory hold the same
        // twelve fields.
        storage.apply {
            this.pin = pin
            this.confirmPin = confirmPin
            this.isPrompted = isPrompted
            this.title = title
            this.message = message
            this.url = url
            this.prompt = prompt
            this.automaticSubmit = automaticSubmit
            this.folderId = folderId
            this.folderName = folderName
            this.autoOpenViewer = autoOpenViewer
            this.imagePrompt = imagePrompt
        }
    }

    /**
     * Reads each storage property once, using the same field mapping as saveSettings.
     */
    private fun createInitialSettings(): KioskSettings = storage.run {
        KioskSettings(
            pin = pin,
            confirmPin = confirmPin,
            isPrompted = isPrompted,
            title = title,
            message = message,
            automaticSubmit = automaticSubmit,
            folderId = folderId,
            folderName = folderName,
            url = url,
            prompt = prompt,
            autoOpenViewer = autoOpenViewer,
            imagePrompt = imagePrompt
        )
    }
}
