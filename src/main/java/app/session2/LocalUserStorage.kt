package app.session2

import f90.b_2
import f90.m_2

internal interface LocalUserStorage {

    fun saveLocalUser(localUser: LocalUserIdentifierEntity): b_2

    /**
     * Empty when no mapping exists for the given user id.
     */
    fun findLocalId(userId: String): m_2<String>

}
