/*
 * Supplies a default name, which SignFileUploader uses as the target directory.
 */
package app.cache

interface NameSource {
    val defaultName: String
}
