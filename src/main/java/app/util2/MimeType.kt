package app.util2

/**
 * Mime types constants
 */
enum class MimeType(val mimeType: String) {
    /**
     * Mime type matching all types
     */
    All("*/*"),

    /**
     * Mime type matching all images
     */
    AllImages("image/*"),

    /**
     * Mime type for images and pdf
     */
    AllImagesAndPDF("*/*") // matches all types, like All
}
