/*
 * Copies a user's id and primary email into two caller-owned Ref holders, so code sharing those
 * holders can read them afterwards; each later call overwrites the earlier values.
 */
package app.sync

import com.meltadex.network.responses.user.User
import kotlin.jvm.internal.Ref

internal class CopyUserFieldsFunction(
    private val userId: Ref.ObjectRef<String>,
    private val primaryEmail: Ref.ObjectRef<String>,
) : (User) -> Unit {
    fun copyUserFields(user: User) {
        userId.element = user.id
        primaryEmail.element = user.primaryEmail
    }

    override fun invoke(user: User) {
        copyUserFields(user)
    }
}
