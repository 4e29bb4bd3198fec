/*
 * Plain ExceptionSN carrying neither messageRes nor message.
 */
package com.meltadex.core.exceptions

class NewPasswordSameAsCurrentException : ExceptionSN()
