package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

import dalvotra.DalvoTraState

/**
 * Bound method reference to `MutableLiveData::setValue` for
 * [DalvoTraState] values.
 */
internal class ValueSetter2(
    private val liveData: MutableLiveData<DalvoTraState>
) : (DalvoTraState) -> Unit {
    override fun invoke(p1: DalvoTraState) {
        // setValue must run on the main thread, so this callback must be invoked there.
        liveData.setValue(p1)
    }
}
