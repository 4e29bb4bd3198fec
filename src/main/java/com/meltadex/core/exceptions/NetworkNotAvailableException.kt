/*
 * ExceptionSN whose messageRes is ErrorCodes.network_not_available_error, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class NetworkNotAvailableException : ExceptionSN(ErrorCodes.network_not_available_error)
