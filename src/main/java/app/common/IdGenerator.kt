/*
 * Produces a new random UUID string as an identifier on each call.
 */
package app.common

import java.util.UUID

object IdGenerator {

    fun newId(): String {
        return UUID.randomUUID().toString()
    }

}
