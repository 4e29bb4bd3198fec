/*
 * Route with an optional fragment route, closing the current screen and setting affinity by
 * default.
 */
package app.route2

data class MainScreenRoute(
  val extraFragmentRoute: FragmentRoute? = null,
  override val closeCurrentScreen: Boolean = true,
  override val affinity : Boolean = true,
) : Route
