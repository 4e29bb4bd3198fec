package app.session2

import f90.z

internal interface UserIdProvider {
    /**
     * Emits the current user's id.
     */
    fun observeUserId(): z<String>
}
