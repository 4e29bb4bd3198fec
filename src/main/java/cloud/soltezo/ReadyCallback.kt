/*
 * RouteStack calls onReady on a shown fragment about 100 ms after committing.
 */
package cloud.soltezo

interface ReadyCallback {
    fun onReady()
}
