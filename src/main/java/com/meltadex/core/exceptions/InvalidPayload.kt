/*
 * ChangeEmailException subtype with neither message nor messageRes set.
 */
package com.meltadex.core.exceptions

class InvalidPayload : ChangeEmailException()
