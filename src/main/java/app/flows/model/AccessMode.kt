/*
 * Closed choice between two singleton access modes, public and private.
 */
package app.flows.model

sealed class AccessMode {
    object PublicAccess : AccessMode()
    object PrivateAccess : AccessMode()
}
