package app.session2

import f90.z

internal interface LocalUserIdProvider {
    /**
     * Emits the local id mapped to the current user.
     */
    fun observeLocalUserId(): z<LocalUserId>
}
