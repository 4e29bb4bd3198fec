/*
 * Returns a Single that emits one boolean for the given document id.
 */
package app.requirement

import io.reactivex.Single

interface MetadataSource {

    fun fetchMetadata(documentId: String): Single<Boolean>
}
