/*
 * Exception subclass with no message or cause of its own.
 */
package com.dratavo.signnownew.data.repository.multisignature

class SignNotFoundException : Exception()
