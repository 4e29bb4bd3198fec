/*
 * The four status values an invite can have, from CREATED to OTHER.
 */
package app.invite.model

enum class InviteStatus {
    CREATED,
    PENDING,
    COMPLETED,
    OTHER,
}
