package app.accountedit

import com.meltadex.network.responses.contacts.AvatarData
import com.meltadex.network.responses.contacts.UserContacts
import com.meltadex.network.responses.user.User

/**
 * Single responsibility: zip the three streams in the declaration order (user, avatar, contacts).
 */
internal object UserAvatarContactsZipper :
        (User, AvatarData, Pair<UserContacts, Long>) -> Triple<User, AvatarData, Pair<UserContacts, Long>> {
    /**
     * The triple keeps the argument order so the caller can destructure it as user, avatar,
     * contacts.
     */
    override fun invoke(
            user: User,
            avatar: AvatarData,
            contacts: Pair<UserContacts, Long>
    ): Triple<User, AvatarData, Pair<UserContacts, Long>> = Triple(user, avatar, contacts)
}
