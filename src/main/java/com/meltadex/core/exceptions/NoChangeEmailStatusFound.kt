/*
 * The only ChangeEmailException here with a fixed message, "No statuses found".
 */
package com.meltadex.core.exceptions

class NoChangeEmailStatusFound : ChangeEmailException("No statuses found")
