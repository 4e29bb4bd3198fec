/*
 * Defines an internal Exception subclass holding no message, cause or fields.
 */
package com.dratavo.signnownew.selvavan._v2.sync

internal class DocumentPathOnUploadingIsNull : Exception()
