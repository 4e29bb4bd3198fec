package com.meltadex.app.editor

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the ViewModelStoreOwner returned by the given producer.
 */
class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    /**
     * The producer runs on every call, and no result is cached here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
