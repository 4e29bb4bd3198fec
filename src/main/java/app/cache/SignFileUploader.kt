package app.cache

import f90.s

class SignFileUploader(private val store: SignFileStore, private val nameSource: NameSource) {
    /**
     * name is passed to the store as the directory, not a file name.
     */
    fun saveSignFile(id: String, base64: String, name: String = nameSource.defaultName): s<String> {
        return store.writeSignFile(SignFile(id, base64), name)
    }
}
