package app.delegates

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

object PropertyDelegates {
    /**
     * A property that must be set before it is read; reading it first throws
     * IllegalStateException.
     */
    fun <T : Any> propertyDelegate(): ReadWriteProperty<Any?, T> = Delegates.notNull()
}
