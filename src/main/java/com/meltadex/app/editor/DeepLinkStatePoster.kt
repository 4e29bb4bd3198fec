package com.meltadex.app.editor

import androidx.lifecycle.MutableLiveData

import invite.DeepLinkState

/**
 * Bound method reference to `MutableLiveData::postValue` for
 * [DeepLinkState] values.
 */
internal class DeepLinkStatePoster(
    private val liveData: MutableLiveData<DeepLinkState>
) : (DeepLinkState) -> Unit {
    override fun invoke(p1: DeepLinkState) {
        // postValue is safe from any thread; rapid posts may collapse to the last value.
        liveData.postValue(p1)
    }
}
