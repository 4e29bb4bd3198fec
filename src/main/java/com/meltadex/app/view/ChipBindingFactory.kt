/*
 * Supplies the view-binding factory that binds the chip layout to a given ViewGroup.
 */
package com.meltadex.app.view

import android.view.ViewGroup
import app.ui.binding.ChipViewBinding as ViewSingleChipBinding

class ChipBindingFactory : ((ViewGroup) -> ViewSingleChipBinding) {

    override fun invoke(viewGroup: ViewGroup) = ViewSingleChipBinding.bind(viewGroup)
}
