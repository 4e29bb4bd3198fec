package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

import app.kiosk3.KioskSettings

/**
 * Bound method reference to `MutableLiveData::setValue` for [KioskSettings] values.
 */
internal class KioskSettingsSetter(
    private val liveData: MutableLiveData<KioskSettings>
) : (KioskSettings) -> Unit {
    override fun invoke(p1: KioskSettings) {
        // setValue must run on the main thread, so this callback must be invoked there.
        liveData.setValue(p1)
    }
}
