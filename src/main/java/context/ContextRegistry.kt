/*
 * Holds the current Android Context and pushes it to registered PendingLinkStore listeners
 * whenever one is attached; clearing the context notifies no one.
 */
package context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextRegistry {

    @Volatile
    var context: Context? = null
        private set

    private val listeners =
        CopyOnWriteArraySet<PendingLinkStore>()

    fun attachContext(context: Context) {

        this.context = context

        listeners.forEach {

            it.onContextAttached(context)
        }
    }

    fun clearContext() {
        this.context = null
    }

    fun addListener(listener: PendingLinkStore) {

        // A listener added after attachment gets the current context at once, so it never misses
        // an earlier attach.
        context?.let {
            listener.onContextAttached(it)
        }

        listeners.add(listener)
    }

    fun removeListener(listener: PendingLinkStore) {
        listeners.remove(listener)
    }
}
