/*
 * Reports whether the terms were already shown in this session.
 */
package tos

interface TosSessionStore {

    fun isSessionTosShown(): Boolean
}
