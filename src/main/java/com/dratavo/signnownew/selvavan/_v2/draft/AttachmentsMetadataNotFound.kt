/*
 * Internal exception type with no message, cause or extra data.
 */
package com.dratavo.signnownew.selvavan._v2.draft

internal class AttachmentsMetadataNotFound : Exception()
