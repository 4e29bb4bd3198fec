/*
 * Route naming a required permission, with optional primary and secondary callbacks that are null
 * by default.
 */
package app.route2

interface PermissionRoute : Route {

  val permission : String
  fun getPrimaryAction() : (() -> Unit)? = null
  fun getSecondaryAction() : (() -> Unit)? = null

}
