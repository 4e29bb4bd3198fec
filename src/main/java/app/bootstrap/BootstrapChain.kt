package app.bootstrap

import f90.b_2
import f90.f_2
import f90.z
import app.abtest.EditInvitesExperiment
import app.abtest.SdlSyncConfig

class BootstrapChain {

    fun buildChain(): b_2 {
        return z.F(Unit)
            .z(ChainStepSelector)
    }

    private object ChainStepSelector : (Unit) -> f_2 {
        override fun invoke(unit: Unit): f_2 {
            // When the sync config is enabled, the chain completes immediately and the invites
            // experiment is never loaded.
            return if (SdlSyncConfig.isEnabled()) {
                b_2.i()
            } else {
                EditInvitesExperiment.load()
            }
        }
    }
}
