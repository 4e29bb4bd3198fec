package app.requirement

import f90.z

interface MetadataSource {

    /**
     * Emits whether the document has metadata.
     */
    fun fetchMetadata(documentId: String): z<Boolean>
}
