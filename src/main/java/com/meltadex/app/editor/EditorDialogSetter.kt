package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

/**
 * Bound method reference to `MutableLiveData::setValue` for [EditorDialog] values.
 */
internal class EditorDialogSetter(
    private val liveData: MutableLiveData<EditorDialog>
) : (EditorDialog) -> Unit {
    override fun invoke(p1: EditorDialog) {
        // setValue must run on the main thread, so this callback must be invoked there.
        liveData.setValue(p1)
    }
}
