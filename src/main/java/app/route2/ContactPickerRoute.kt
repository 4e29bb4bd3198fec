/*
 * Permission route requiring READ_CONTACTS, carrying a request code and a contact kind, which
 * defaults to EMAIL.
 */
package app.route2

import android.Manifest
import app.media.ContactKind

data class ContactPickerRoute(val rc : Int,
                              val type : ContactKind = ContactKind.EMAIL
) : PermissionRoute {
  override val permission: String = Manifest.permission.READ_CONTACTS
}
