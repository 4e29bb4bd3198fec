/*
 * Declares a listener that is called with the new Boolean whenever a watched value changes.
 */
package callbacks

interface BooleanCallback {
    fun onChanged(value: Boolean)
}
