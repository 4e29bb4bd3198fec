/*
 * Writes base64 signature data through the store into a directory that defaults to
 * nameSource.defaultName.
 */
package app.cache

import io.reactivex.Observable

class SignFileUploader(private val store: SignFileStore, private val nameSource: NameSource) {
    fun saveSignFile(id: String, base64: String, name: String = nameSource.defaultName): Observable<String> {
        return store.writeSignFile(SignFile(id, base64), name)
    }
}
