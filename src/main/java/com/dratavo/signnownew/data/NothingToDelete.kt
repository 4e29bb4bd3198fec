package com.dratavo.signnownew.data

/**
 * Signals that there is nothing to delete.
 */
class NothingToDelete : Exception()
