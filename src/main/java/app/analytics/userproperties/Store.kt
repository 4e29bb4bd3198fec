/*
 * Sends one property map to every Plugin in the list, in list order.
 */
package app.analytics.userproperties

import analytics.Plugin

class Store(
    private val updaters: List<Plugin>,
) {
    fun updateProperties(userProperties: Map<String, Any?>) {
        updaters.forEach { it.setUserProperties(userProperties) }
    }
}
