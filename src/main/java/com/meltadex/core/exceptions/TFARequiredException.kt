/*
 * Plain ExceptionSN with no messageRes and no message.
 */
package com.meltadex.core.exceptions

class TFARequiredException : ExceptionSN()
