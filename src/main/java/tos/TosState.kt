/*
 * The three outcomes of the terms check; only RequiresAcceptance carries the agreement id.
 */
package tos

sealed class TosState {

    object NotRequired : TosState()

    class RequiresAcceptance(
        val agreementId: String
    ) : TosState()

    object Accepted : TosState()
}
