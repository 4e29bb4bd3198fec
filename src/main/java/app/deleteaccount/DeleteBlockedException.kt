/*
 * Error that carries the rejection reasons preventing account deletion.
 */
package app.deleteaccount

import app.account2.DeleteAccountRejectionReason
import app.errors2.ErrorWrapper

class DeleteBlockedException(val blockers: List<DeleteAccountRejectionReason>) : ErrorWrapper()
