/*
 * Route carrying an email string; all Route properties keep their defaults.
 */
package app.route2

data class ForgotPasswordRoute (
  val email: String
): Route
