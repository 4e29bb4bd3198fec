package app.maintenance

import com.meltadex.android.R

/**
 * View ids of the single-text item layout (app.binding.item.SingleTextBinding).
 */
object SingleTextIds {
    @JvmField val label = R.id.label
}
