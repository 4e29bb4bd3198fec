/*
 * Logout route holding a Flag mode plus clear-top, new-task and close-screen switches.
 */
package app.route2

import app.support4.Flag

data class LogoutRoute(
  val logoutMode: Flag = Flag.Enabled(),
  val clearTop: Boolean = true,
  val newTask: Boolean = true,
  override val closeCurrentScreen: Boolean = true,
) : Route {
  /**
   * Unlike the primary constructor's default, this constructor leaves closeCurrentScreen false.
   */
  constructor(logoutMode: Flag) : this(logoutMode, newTask = true, clearTop = true, closeCurrentScreen = false)
}
