package com.meltadex.app.view

import android.view.ViewGroup
import com.meltadex.android.databinding.ViewSingleChipBinding

class ChipBindingFactory : ((ViewGroup) -> ViewSingleChipBinding) {

    /**
     * Binds to an existing view group; it inflates nothing.
     */
    override fun invoke(viewGroup: ViewGroup) = ViewSingleChipBinding.bind(viewGroup)
}
