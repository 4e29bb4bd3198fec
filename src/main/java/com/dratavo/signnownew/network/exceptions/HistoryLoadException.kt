/*
 * Declares an exception that forwards a caller-supplied message to ExceptionSN.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.core.exceptions.ExceptionSN

class HistoryLoadException(message: String) : ExceptionSN(message = message)
