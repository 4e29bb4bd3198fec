package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

/**
 * Bound method reference to `MutableLiveData::setValue` (lambda wrapper).
 */
internal class ValueSetter1(
    private val liveData: MutableLiveData<EditorEvent>
) : (EditorEvent) -> Unit {
    override fun invoke(p1: EditorEvent) {
        // setValue must run on the main thread, so callers must invoke this there.
        liveData.setValue(p1)
    }
}
