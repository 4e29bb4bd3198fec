/*
 * Plain ExceptionSN with a null messageRes and a null message.
 */
package com.meltadex.core.exceptions

class TempUserLoggedInException : ExceptionSN()
