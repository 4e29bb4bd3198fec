package app.tracking

/**
 * Sets properties of the current user in the analytics backend; a null value clears one.
 */
interface Marker {
    fun setUserProperties(props: Map<String, Any?>)
}
