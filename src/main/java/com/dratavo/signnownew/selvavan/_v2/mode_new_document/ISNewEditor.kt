/*
 * Declares an empty Throwable subclass that carries no message or cause.
 */
package com.dratavo.signnownew.selvavan._v2.mode_new_document

class ISNewEditor : Throwable()
