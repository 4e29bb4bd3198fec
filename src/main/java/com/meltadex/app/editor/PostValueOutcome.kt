package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

import app.editor.sheet.SheetActionOutcome

/**
 * Bound method reference to `MutableLiveData::postValue` for
 * [SheetActionOutcome] values.
 */
internal class PostValueOutcome(
    private val liveData: MutableLiveData<SheetActionOutcome>
) : (SheetActionOutcome) -> Unit {
    override fun invoke(p1: SheetActionOutcome) {
        // postValue is safe from any thread; several posts before the main thread runs deliver
        // only the last.
        liveData.postValue(p1)
    }
}
