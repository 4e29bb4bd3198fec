/*
 * Closed choice between two singleton modes, sequential and parallel signing.
 */
package app.flows.model

sealed class SignerMode {
    object SequentialSignerMode : SignerMode()
    object ParallelSignerMode : SignerMode()
}
