/*
 * Calls listeners in registration order for every dispatched resource. Removal matches by
 * equality, so the same lambda instance that was added must be passed.
 */
package app.media

class ResourceDispatcher {

    private val listeners = mutableListOf<(Resource) -> Unit>()

    fun dispatch(resource: Resource) {
        listeners.forEach { it(resource) }
    }

    fun dispatchAll(resources: List<Resource>) {
        resources.forEach { dispatch(it) }
    }

    fun addListener(listener: (Resource) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Resource) -> Unit) {
        listeners.remove(listener)
    }
}
