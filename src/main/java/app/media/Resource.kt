/*
 * A sealed family of resource states. Each listed subclass calls the constructor without a flag,
 * so flag is false. Only NamedResource carries a LOADING, LOADED or FAILURE status.
 */
package app.media

sealed class Resource(open val flag: Boolean = false) {
    open class MessageResource(private val message: String) : Resource()
    open class CancelledResource: Resource()
    open class PendingResource: Resource()
    open class PlaceholderResource: Resource()
    open class TextResource(open val folderId: String): Resource()
    class NamedResource(val name: String, val status: ResourceStatus): Resource() {
        enum class ResourceStatus {
            LOADING,
            LOADED,
            FAILURE
        }
    }
}
