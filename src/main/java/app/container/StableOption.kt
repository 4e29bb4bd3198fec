/*
 * Holds a string option value; its shared default pairs document status V_2 and a null argument
 * with the STABLE tier.
 */
package app.container

import hardware.base.Tier
import sync.SyncState

class StableOption(override val value: String) : OptionBase<String>() {
    companion object {
        val default: Default get() = DEFAULT
        private val DEFAULT = Default(SyncState.DocumentStatus.V_2, null, Tier.STABLE)
    }
}
