/*
 * Extends Throwable directly, so catch blocks for Exception miss it; message is non-null.
 */
package com.dratavo.signnownew.selvavan._v2.sync

class DocumentUpdateException(override val message: String) : Throwable(message)
