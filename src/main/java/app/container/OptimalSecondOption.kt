/*
 * Holds a string option value; its shared default pairs document status V_1 and a null argument
 * with the OPTIMAL tier.
 */
package app.container

import hardware.base.Tier
import sync.SyncState

class OptimalSecondOption(override val value: String) : OptionBase<String>() {
    companion object {
        val default: Default get() = DEFAULT
        private val DEFAULT = Default(SyncState.DocumentStatus.V_1, null, Tier.OPTIMAL)
    }
}
