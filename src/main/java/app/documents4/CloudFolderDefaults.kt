package app.documents4

/**
 * Defaults for files the app creates before they are uploaded.
 */
object CloudFolderDefaults {
    /** The folder of the app's storage, ending with a separator, that a camera picture is made in. */
    fun getTempFileName(): String = DocumentStorage.cloudsFolderPath
}
