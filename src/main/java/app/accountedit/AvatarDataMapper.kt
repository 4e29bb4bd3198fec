/*
 * Extracts the nested avatar payload from the avatar response, for use by loadAvatar.
 */
package app.accountedit

import com.meltadex.network.responses.contacts.AvatarData
import com.meltadex.network.responses.contacts.UserAvatarData

internal object AvatarDataMapper : (UserAvatarData) -> AvatarData {
    override fun invoke(data: UserAvatarData) = data.data
}
