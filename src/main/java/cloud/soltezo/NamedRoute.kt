/*
 * Serializable contract for the name that RouteStack uses as fragment tag.
 */
package cloud.soltezo

import java.io.Serializable

interface NamedRoute : Serializable {
    val name: String
}
