/*
 * Route flags for affinity, closing the current screen and forwarding results, all false unless
 * overridden.
 */
package app.route2

interface Route : NavigationRoute {
  val affinity: Boolean get() = false

  val closeCurrentScreen: Boolean get() = false

  val withForwardResult get():Boolean = false
}
