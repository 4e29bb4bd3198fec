package app.fcm

import f90.b_2
import f90.m_2

/**
 * Supplies the stored token entity and persists a new one.
 */
interface FcmTokenSource {
    val token: m_2<FCMTokenEntity>

    fun saveToken(token: FCMTokenEntity): b_2
}
