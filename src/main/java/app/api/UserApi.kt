package app.api

import f90.b_2

/**
 * Both calls return a completion-only stream, so no profile data comes back.
 */
interface UserApi {
    fun fetchProfile(userId: String): b_2
    fun updateProfile(userId: String, payload: String): b_2
}
