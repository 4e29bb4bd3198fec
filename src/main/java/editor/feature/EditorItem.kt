/*
 * Checks on EditorDataState subtypes; WithField counts as both editable and checked.
 */
package editor.feature

import com.meltadex.app.editor.EditorDataState

fun EditorDataState.isEditable() = this is EditorDataState.Loaded || this is EditorDataState.WithField

fun EditorDataState.isTextField() = this is EditorDataState.Refreshed

fun EditorDataState.isChecked() = this is EditorDataState.WithField
