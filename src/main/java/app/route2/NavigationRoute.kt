/*
 * Base serializable route type; its name defaults to the class simple name and its extra actions
 * to null.
 */
package app.route2

import java.io.Serializable

interface NavigationRoute : Serializable {
  fun getName(): String = javaClass.simpleName

  val extraActions: ExtraActionsWrapper? get() = null
}
