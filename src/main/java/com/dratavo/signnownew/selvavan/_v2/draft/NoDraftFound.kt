/*
 * Data-class exception holding a document id; equality compares that id.
 */
package com.dratavo.signnownew.selvavan._v2.draft

internal data class NoDraftFound(
    val documentId: String
) : Exception("No draft found for $documentId")
