/*
 * Tells whether a page comes from a PDF or from the file system.
 */
package app.pages2

enum class PageSource {
    PDF,
    FILE_SYSTEM
}
