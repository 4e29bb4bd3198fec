package resourceids

import com.meltadex.android.R

/**
 * View ids of the empty-state layout (app.binding.EmptyStateBinding).
 */
object ViewIds {
    @JvmField val messageText = R.id.messageText
}
