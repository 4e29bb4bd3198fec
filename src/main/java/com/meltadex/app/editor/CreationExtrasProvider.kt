package com.meltadex.app.editor

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the ViewModelProvider creation extras: the given ones if present, else the owner's
 * defaults, else empty extras.
 */
class CreationExtrasProvider(
    private val extras: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Priority order: explicit extras, then the owner's defaults if it has a default factory,
        // else Empty. A null result never escapes.
        return extras?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
