package module

import com.meltadex.android.R

/**
 * View ids of the subscription bindings (app.subscription.binding).
 */
object ViewIds {
    @JvmField val icon = R.id.icon
    @JvmField val title = R.id.title
}
