/*
 * Exposes the simple class name of FirebaseMessageService, which is nullable, as a tag.
 */
package app.pushnotify

import com.meltadex.app.pn.firebase.FirebaseMessageService

object FirebaseTag {
    val tag: String? = FirebaseMessageService::class.simpleName
}
