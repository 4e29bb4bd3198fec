package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

import dalvotra.DocumentMenuState

/**
 * Bound method reference to `MutableLiveData::setValue` for
 * [DocumentMenuState] values.
 */
internal class ValueSetter2(
    private val liveData: MutableLiveData<DocumentMenuState>
) : (DocumentMenuState) -> Unit {
    override fun invoke(p1: DocumentMenuState) {
        // setValue must run on the main thread, so this callback must be invoked there.
        liveData.setValue(p1)
    }
}
