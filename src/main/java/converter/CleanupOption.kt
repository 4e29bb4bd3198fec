/*
 * Closed set of actions run on the source file after conversion finishes.
 */
package converter

import kotlinx.parcelize.Parcelize

sealed class CleanupOption : Option {

    @Parcelize
    data object DeleteOriginal : CleanupOption()
}
