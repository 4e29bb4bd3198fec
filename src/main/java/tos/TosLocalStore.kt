package tos

import f90.b_2
import f90.z

/**
 * Stores when the terms were last shown or accepted, in milliseconds.
 */
interface TosLocalStore {

    fun getLastShownTimestamp(): z<Long>

    fun saveShownTimestamp(timeStamp: Long?): b_2
}
