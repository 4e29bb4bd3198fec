package com.dratavo.signnownew.network.exceptions

import com.meltadex.core.exceptions.ExceptionSN

/**
 * Signals that a wrong two-factor authentication PIN was entered
 **/
class WrongPinEnteredTFA : ExceptionSN()
