/*
 * Immutable experiment event: a name plus tag and attribute string maps.
 */
package abtest.experiments

data class ABTestEvent (
        val eventName: String,
        val tags : Map<String, String>,
        val attrs: Map<String, String>
)
