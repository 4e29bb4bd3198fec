/*
 * The three modes an EditorRoute can open the editor in.
 */
package editor.feature

enum class EditorMode {
    SIGN, EDIT, VIEW
}
