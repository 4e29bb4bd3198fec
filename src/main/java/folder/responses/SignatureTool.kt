/*
 * The three ways a signature can be supplied: type, draw or upload.
 */
package folder.responses

enum class SignatureTool {
    TYPE, DRAW, UPLOAD
}
