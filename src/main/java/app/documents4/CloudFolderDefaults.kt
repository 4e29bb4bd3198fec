package app.documents4

/**
 * Defaults for files the app creates before they are uploaded.
 */
object CloudFolderDefaults {
    /** A new, unique name for a camera picture. */
    fun getTempFileName(): String = "camera_${System.currentTimeMillis()}.jpg"
}
