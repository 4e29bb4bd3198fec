/*
 * Serializable action whose name defaults to the implementing class's simple name.
 */
package app.route2

import java.io.Serializable

interface ExtraAction : Serializable {
  val name: String get() = javaClass.simpleName
}
