/*
 * Unwraps the contact record from the contacts response, the first step of loadContacts.
 */
package app.accountedit

import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.contacts.UserContactsData

internal object ContactsDataProperty : (UserContactsData) -> UserContacts {
    override fun invoke(data: UserContactsData) = data.contact
}
