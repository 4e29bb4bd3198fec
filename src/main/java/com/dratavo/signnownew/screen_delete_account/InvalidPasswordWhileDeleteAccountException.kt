/*
 * Failure signalling a wrong password during account deletion; it carries no fields.
 */
package com.dratavo.signnownew.screen_delete_account

class InvalidPasswordWhileDeleteAccountException : Exception()
