// Stand-in for the Amplitude Analytics Android SDK (com.amplitude:analytics-android), which no registry here serves.
package com.amplitude.android.events

/**
 * Collects user property operations: set and unset.
 */
open class Identify {

    val properties: MutableMap<String, MutableMap<String, Any>> = LinkedHashMap()

    open fun set(property: String, value: Any): Identify {
        properties.getOrPut("\$set") { LinkedHashMap() }[property] = value
        return this
    }

    open fun unset(property: String): Identify {
        properties.getOrPut("\$unset") { LinkedHashMap() }[property] = "-"
        return this
    }
}
