package app.accountedit

import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.user.User

/**
 * Single responsibility: pair current contacts with the user's creation time.
 */
internal class ContactsWithCreatedMapper(private val contacts: UserContacts) : (User) -> Pair<UserContacts, Long> {
    /**
     * The second value of the pair is the user's created field.
     */
    override fun invoke(user: User): Pair<UserContacts, Long> = contacts to user.created
}
