/*
 * Route carrying a contact method; it keeps the current screen open unless told otherwise.
 */
package app.route2

import app.support4.ContactMethod

data class ContactSupportRoute (
  val mode: ContactMethod,
  override val closeCurrentScreen: Boolean = false) : Route
