package app.sync

import java.util.Collections

/**
 * Ids of the documents whose upload is running now; kept in step with the upload bus events.
 */
object ItemRegistry {
    val items: MutableSet<String> = Collections.synchronizedSet(HashSet())
}
