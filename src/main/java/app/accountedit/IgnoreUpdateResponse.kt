/*
 * Discards the user-info update response, leaving Unit for saveAccountData's zip.
 */
package app.accountedit

import com.meltadex.network.responses.user.UpdateUserResponse

internal object IgnoreUpdateResponse : (UpdateUserResponse) -> Unit {
    override fun invoke(response: UpdateUserResponse) = Unit
}
