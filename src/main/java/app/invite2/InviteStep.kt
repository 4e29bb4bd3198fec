package app.invite2

import app.signers.model.SignerV2
import app.signers.model.Viewer
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2

data class InviteStep2(
    val number: Int,
    val signers: List<SignerV2> = emptyList(),
    val cc: List<CCEmailItemBodyV2> = emptyList(),
    val viewers: List<Viewer> = emptyList()
) {
    companion object {
        fun create(number: Int) = InviteStep2(number)
    }

    /**
     * Renumbers the step and carries the new number into each signer's role colour index and each
     * CC item's step, so they stay in step with the step.
     */
    fun withNumber(number: Int): InviteStep2 {
        return copy(number = number, signers = signers.map {
            it.copy(roleColorIndex = number)
        }, cc = cc.map {
            it.copy(step = number)
        })
    }
}
