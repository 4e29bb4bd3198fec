package app.media

import android.net.Uri
import android.provider.ContactsContract

/**
 * Contact data kinds, each with the content URI used to query it.
 */
@Suppress("unused")
enum class ContactKind(val contentUri: Uri) {
    EMAIL( ContactsContract.CommonDataKinds.Email.CONTENT_URI),
    PHONE(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
}
