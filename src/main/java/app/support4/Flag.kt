/*
 * A sealed, serializable flag whose isEnabled reports the constructor argument, which defaults to
 * false in both subclasses.
 */
package app.support4

import java.io.Serializable

sealed class Flag(private val enabled: Boolean) : Serializable {

    val isEnabled: Boolean get() = enabled

    class Enabled(enabled: Boolean = false) : Flag(enabled)
    class Disabled(enabled: Boolean = false) : Flag(enabled)
}
