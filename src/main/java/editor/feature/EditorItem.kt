package editor.feature

import com.meltadex.app.editor.EditorDataState

/**
 * Primary and combined states allow editing; secondary states do not.
 */
fun EditorDataState.isEditable() = this is EditorDataState.PrimaryState || this is EditorDataState.CombinedState

fun EditorDataState.isTextField() = this is EditorDataState.SecondaryState

fun EditorDataState.isChecked() = this is EditorDataState.CombinedState
