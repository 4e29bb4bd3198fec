/*
 * Loads, as a single async result, the action visibility options for a uuid.
 */
package app.documents5

import io.reactivex.Single

interface ActionOptionsProvider {
    fun loadOptions(uuid: String): Single<ActionVisibilityOptions>
}
