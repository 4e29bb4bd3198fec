package app.fcm

import f90.b_2
import f90.z

/**
 * Token access by plain string, hiding the entity type from callers.
 */
interface TokenRepository {
    val token: z<String>
    fun saveToken(token: String): b_2
}
