/*
 * A closed set of two singleton contact options; being Serializable lets instances pass through
 * Java serialization.
 */
package app.support4

import java.io.Serializable

sealed class ContactMethod : Serializable {

    data object InAppSupport : ContactMethod()
    data object EmailClient : ContactMethod()
}
