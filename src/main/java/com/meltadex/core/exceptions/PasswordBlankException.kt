/*
 * ChangeEmailException subtype, so messageRes is null and there is no message.
 */
package com.meltadex.core.exceptions

class PasswordBlankException : ChangeEmailException()
