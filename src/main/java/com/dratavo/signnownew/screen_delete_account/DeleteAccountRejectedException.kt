/*
 * Failure that carries the reasons an account deletion was refused, in list.
 */
package com.dratavo.signnownew.screen_delete_account

import rejection.RejectionReason

class DeleteAccountRejectedException(val list: List<RejectionReason>) : Exception()
