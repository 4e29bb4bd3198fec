/*
 * ChangeEmailException subtype with no message and a null messageRes.
 */
package com.meltadex.core.exceptions

class CredentialsBlankException : ChangeEmailException()
