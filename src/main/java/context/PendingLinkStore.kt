package context

import android.content.Context

/** A listener of ContextRegistry: told of each context attached to the registry. */
interface PendingLinkStore {
    fun onContextAttached(context: Context)
}
