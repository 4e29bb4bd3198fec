package app.cloud3

/**
 * Storage for one auth token, each call wrapped in f90.s.
 */
interface TokenStore {
    fun getToken(): f90.s<String>
    fun saveToken(token: String): f90.s<Unit>
    fun clear(): f90.s<Unit>
}
