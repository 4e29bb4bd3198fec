/*
 * ChangeEmailException subtype with no message, so messageRes stays null.
 */
package com.meltadex.core.exceptions

class ChangeEmailToCurrentException : ChangeEmailException()
